package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import main.GameCanvas;

/** Start, login form, register checks, login menu. */
class LoginTest {
	static final String SHORT = "Tên tài khoản phải nhiều hơn 5 ký tự";

	/** A new login screen (as after "change account"), past the first-run question. */
	static LoginScreen login() throws Exception {
		Emu.start();
		Emu.until(() -> GameCanvas.loginScreen != null, 60);
		GameCanvas.resetSession();
		Emu.frames(1);
		if (Emu.current() == GameCanvas.dialog)
			Emu.key(-7); // "Đã có"
		assertSame(GameCanvas.loginScreen, Emu.current());
		return GameCanvas.loginScreen;
	}

	static InputField password(LoginScreen s) throws Exception {
		Field f = LoginScreen.class.getDeclaredField("passwordField");
		f.setAccessible(true);
		return (InputField) f.get(s);
	}

	static void tapField(InputField f) {
		Emu.tap(f.x + 5, f.y + 5);
	}

	/** The Menu soft key: the popup row, once its tiles are up. */
	static void openMenu() {
		Emu.key(-6);
		assertTrue(GameCanvas.listPicker.active);
		Emu.frames(10);
	}

	static String message() {
		Emu.until(() -> Emu.current() == GameCanvas.dialog, 60);
		return GameCanvas.dialog.text;
	}

	@Test
	void startShowsLoadingThenLogin() throws Exception {
		Emu.start();
		assertTrue(Emu.firstScreen instanceof LoadingScreen);
		// the start once more, whatever ran before: not logged in, nothing remembered
		GameCanvas.loggedIn = false;
		Reader.writeInt("check", 2);
		GameCanvas.loginScreen = null;
		LoadingScreen.resetTicks();
		new LoadingScreen().show();
		Emu.until(() -> GameCanvas.loginScreen != null, 60);
		CommandBarScreen s = Emu.current();
		assertTrue(s == GameCanvas.loginScreen || s == GameCanvas.dialog && GameCanvas.dialog.beneath == GameCanvas.loginScreen);
		assertEquals(1024, TrigUtil.cos(0)); // tables built at start
	}

	/** Then an empty password moves the focus. */
	@Test
	void typingGoesIntoTheAccountField() throws Exception {
		LoginScreen s = login();
		tapField(s.accountField); // touch device: the tap opens the phone's keyboard
		Emu.keyboard("abcde", true);
		assertEquals("abcde", s.accountField.getText());
		Emu.type("fx");
		assertEquals("abcdefx", s.accountField.getText());
		Emu.key(-8);
		assertEquals("abcdef", s.accountField.getText());
		password(s).setText("");
		Emu.key(-7); // the login button
		assertTrue(password(s).active);
		assertFalse(s.accountField.active);
		Emu.type("q");
		assertEquals("q", password(s).getText());
		assertEquals("abcdef", s.accountField.getText());
	}

	@Test
	void registerFormChecks() throws Exception {
		LoginScreen s = login();
		openMenu();
		Emu.key(-5); // "Đăng ký tài khoản mới"
		Emu.until(() -> "Đăng ký".equals(s.rightCommand.label), 40);
		tapField(s.accountField);
		Emu.keyboard("abc", true);
		tapField(password(s));
		Emu.keyboard("123456", true);
		Emu.key(-7);
		assertEquals(SHORT, message());
		String[][] cases = {
			{"", "1", "Bạn chưa nhập email hoặc số di động."},
			{"abcdef", "", "Bạn chưa nhập mật khẩu"},
			{"12345678", "1", "Số di động không hợp lệ"},
			{"0912345678", "1", "Kiểm tra chính xác"},
			{"abcdef", "1", "Email không hợp lệ"},
			{"me@mail.vn", "1", "Kiểm tra chính xác"},
		};
		for (String[] c : cases) {
			GameCanvas.closeDialog();
			s.accountField.setText(c[0]);
			password(s).setText(c[1]);
			Emu.key(-7);
			assertTrue(message().startsWith(c[2]), c[0] + ": " + GameCanvas.dialog.text);
		}
		assertTrue(GameCanvas.dialog.text.contains("Địa chỉ mail: me@mail.vn"));
		assertEquals("Đồng ý", GameCanvas.dialog.leftCommand.label);
		Emu.key(-7); // "Không"
		assertSame(s, Emu.current());
	}

	@Test
	void menuForgottenPasswordAndGraphicsSetting() throws Exception {
		login();
		openMenu();
		Emu.tap(GameCanvas.listPicker.menuX + 90, GameCanvas.listPicker.menuY + 30); // second tile
		assertTrue(message().startsWith("Để lấy lại mật khẩu"));
		Emu.key(-5); // OK
		assertSame(GameCanvas.loginScreen, Emu.current());
		// the graphics setting is kept over a new login screen
		int before = Reader.readInt("lowGraphic");
		for (int round = 1; round <= 2; round++) {
			login();
			openMenu();
			Emu.key(-4);
			Emu.key(-4);
			Emu.key(-5); // third tile: lower / raise graphics
			assertEquals("Xin khởi động lại game", message());
			assertEquals(round == 1 ? 1 - before : before, Reader.readInt("lowGraphic"));
			GameCanvas.closeDialog();
		}
	}
}
