/*
 * Runs the account login screen. The constructor lays out the account and password fields and
 * buttons, loads the saved remember choice, and then either logs in at once or asks whether the
 * player already has an account. Each frame, hide runs queued tasks, eases the box, steps the
 * animations and picks the soft-key commands, while handleInput and onKeyPressed move focus and
 * feed keys to the active field. Menu and dialog choices come back through onEvent by numeric id;
 * it switches between login and registration mode, validates registration input and toggles the
 * graphics setting. The remember choice is stored under "check", "acc" and "pass" and read again
 * on the next construction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class LoginScreen extends CommandBarScreen implements CommandHandler {

	public InputField accountField;
	private InputField passwordField;

	/**
	 * 0 is the account field and 1 the password field; hide treats 2 as the remember button, but
	 * handleInput keeps the value within 0..1.
	 */
	private int focusIndex;
	private int fieldWidth;

	private int boxY;
	/**
	 * The y the box eases toward: 80 above bottomY on screens wider than 200, and 65 above it
	 * otherwise.
	 */
	private int targetBoxY;
	private boolean rememberPassword = false;
	/**
	 * True in registration mode, where the register button takes the place of login as the main
	 * command.
	 */
	private boolean registering = false;
	private MenuItem loginButton;
	private MenuItem rememberButton;
	private MenuItem registerButton;
	private MenuItem menuButton;
	private MenuItem exitButton;
	/**
	 * Read by hide: the flush runs only when connecting is set and loggingIn, lowGraphicMode,
	 * syncing and busy are all clear.
	 */
	public static boolean connecting;
	public static boolean loggingIn;
	public static boolean syncing;
	public static boolean busy;
	public static boolean lowGraphicMode;
	private Image logoImage = main.GameCanvas.loadImage("/hd/logo.png");
	/**
	 * Twelve tips shown in the connecting dialog; login picks the starting index and hide rotates
	 * through them.
	 */
	private String[] tips = {"Đậu thần dùng để tăng KI và HP ngay lập tức", "Bạn chỉ mang theo người được 10 hạt đậu. Nếu muốn mang nhiều hơn, hãy xin từ bạn bè trong Bang", "Tất cả các sách kỹ năng đều có thể học miễn phí tại Quy Lão Kame, khi bạn có đủ điểm tiềm năng", "Bạn không thể bay, dùng kỹ năng, nếu hết KI", "Tấn công quái vật cùng bạn bè trong Bang sẽ mang lại nhiều điểm tiềm năng hơn đánh một mình", "Tập luyện với bạn bè tại khu vực thích hợp sẽ mang lại nhiều điểm tiềm năng hơn đánh quái vật", "Khi được nâng cấp, đậu thần sẽ phục hồi nhiều HP và KI hơn", "Vào trò chơi đều đặn mỗi ngày để nhận được Ngọc miễn phí", "Đùi gà sẽ phục hồi 100% HP, KI. Cà chua phục hồi 100% KI. Cà rốt phục hồi 100% HP", "Cây đậu thần kết một hạt sau một thời gian, cho dù bạn đang offline", "Sau 3 ngày không tham gia trò chơi, bạn sẽ bị giảm sức mạnh do lười luyện tập", "Bạn sẽ giảm thể lực khi đánh quái, nhưng sẽ tăng lại thể lực khi không đánh nữa"};
	/**
	 * show picks one of these six background ids at random.
	 */
	private static int[] tipOffsets = {
		0, 4, 8, 2, 6, 9
	};
	/**
	 * Set by IpFetcher only after a lookup succeeds, so until then each fetchServerIp call starts
	 * another thread.
	 */
	public static boolean ipFetched;
	private int fieldY;
	private int boxX;
	private int boxTop;
	private int boxWidth;
	private int boxHeight;
	/**
	 * -1 turns tip rotation off; login sets it to a valid index and show resets it.
	 */
	private int tipIndex;
	/**
	 * Bounce animation state: the offset starts at -40 with velocity 0 and direction 1, and each
	 * step adds or removes tipSpeed.
	 */
	private int tipSpeed;
	private int tipVelocity;
	private int tipOffset;
	private int tipDirection;
	/**
	 * Set by login; from then on paint shows the connection host in place of the version text.
	 */
	public static boolean connected;

	public static void fetchServerIp() {
		if (!ipFetched) {
			new Thread(new IpFetcher()).start();
			return;
		}
	}

	/**
	 * Resets the tip rotation and the box position, and places the viewport. If the holder
	 * reported a disconnect, it offers retry (888393, the same id as the login button) or the
	 * account choice.
	 */
	public final void show() {
		super.show();
		tipIndex = -1;
		boxY = -50;
		Viewport.viewX = main.GameCanvas.screenWidth;
		Viewport.viewLimit = main.GameCanvas.screenWidth - 220;
		main.GameCanvas.setBackground(tipOffsets[TrigUtil.randomInt(0, tipOffsets.length - 1)]);
		if (Viewport.target != null) {
			Viewport.target = null;
		}
		// an existing list picker is replaced by a fresh one
		if (main.GameCanvas.listPicker != null) {
			main.GameCanvas.listPicker = new ListPicker();
		}
		if (main.GameCanvas.canvasHolder.disconnected) {
			main.GameCanvas.canvasHolder.disconnected = false;
			main.GameCanvas.showConfirm("Mất kết nối với máy chủ", new MenuItem("Thử lại", main.GameCanvas.canvasHolder, 888393, null), new MenuItem("Tài khoản", main.GameCanvas.canvasHolder, 888394, null));
		}
	}

	public LoginScreen() {
		this.tipIndex = -1;
		this.tipSpeed = 2;
		this.tipVelocity = 0;
		this.tipOffset = -40;
		this.tipDirection = 1;
		// Picks a variant from the clock: millis % 9 gives 0..8, and 5 or 6 become 4. For example,
		// a count of 15 gives 15 % 9 = 6, which is stored as 4.
		Config.variant = (byte)(System.currentTimeMillis() % 9L);
		if (Config.variant == 5 || Config.variant == 6) {
			Config.variant = 4;
		}
		Viewport.setOrigin(-1, -1);
		Viewport.idle = 100;
		Viewport.viewLimit = 200;
		if (main.GameCanvas.screenWidth > 200) {
			this.targetBoxY = (main.GameCanvas.bottomY - 80);
		} else {
			this.targetBoxY = (main.GameCanvas.bottomY - 65);
		}
		this.boxY = -50;
		// Screen width minus 30, capped at 150; the fields start at centerX - 75, half of that
		// cap, so a capped field is centered.
		this.fieldWidth = (main.GameCanvas.screenWidth - 30);
		if (this.fieldWidth > 150) {
			this.fieldWidth = 150;
		}
		// The fields sit just above the command bar, or at y 20 on screens 160 or narrower, and
		// each field takes 35 pixels of height.
		this.fieldY = main.GameCanvas.bottomY - CommandBarScreen.barHeight - 5;
		if (main.GameCanvas.screenWidth <= 160) {
			this.fieldY = 20;
		}
		this.accountField = new InputField();
		this.accountField.hint = "Số di động hoặc email";
		this.accountField.x = main.GameCanvas.centerX - 75;
		this.accountField.y = this.fieldY;
		this.accountField.width = this.fieldWidth;
		this.accountField.height = CommandBarScreen.barHeight + 2;
		// On touch screens no field starts focused; keypad devices can type into the account field
		// right away.
		if (main.GameCanvas.touchScreen) {
			this.accountField.active = false;
		} else {
			this.accountField.active = true;
		}
		this.accountField.setMode(0);
		this.rightCommand = this.accountField.command;
		this.passwordField = new InputField();
		this.passwordField.hint = "Mật khẩu";
		this.passwordField.x = main.GameCanvas.centerX - 75;
		this.fieldY += 35;
		this.passwordField.y = this.fieldY;
		this.passwordField.width = this.fieldWidth;
		this.passwordField.height = CommandBarScreen.barHeight + 2;
		this.passwordField.active = false;
		this.passwordField.setMode(2);
		this.fieldY += 35;
		// Remembering is on by default; a stored "check" of 1 keeps it, 2 turns it off, and any
		// other value leaves the default.
		this.rememberPassword = true;
		int check = Reader.readInt("check");
		if (check == 1) {
			this.rememberPassword = true;
		} else {
			if (check == 2) {
				this.rememberPassword = false;
			}
		}
		this.accountField.setText(Reader.readString("acc"));
		this.passwordField.setText(Reader.readString("pass"));
		this.accountField.setText(null);
		this.passwordField.setText(null);
		this.focusIndex = 0;
		this.loginButton = new MenuItem(main.GameCanvas.screenHeight > 200 ? "Đăng nhập" : "Đ.Nhập", main.GameCanvas.canvasHolder, 888393, null);
		this.rememberButton = new MenuItem("Nhớ", this, 2001, null);
		this.registerButton = new MenuItem("Đăng ký", this, 2002, null);
		this.exitButton = new MenuItem("Thôi", this, 10021, null);
		this.leftCommand = this.menuButton = new MenuItem("Menu", this, 2003, null);
		// On touch screens menu and exit share one spot, because exit replaces menu as the left
		// command in registration mode.
		if (main.GameCanvas.touchScreen) {
			this.menuButton.x = main.GameCanvas.centerX - 85;
			this.menuButton.y = this.accountField.y + 85;
			this.loginButton.x = main.GameCanvas.centerX + 18;
			this.loginButton.y = this.accountField.y + 85;
			this.exitButton.x = main.GameCanvas.centerX - 85;
			this.exitButton.y = this.accountField.y + 85;
			this.registerButton.x = main.GameCanvas.centerX + 20;
			this.registerButton.y = this.leftCommand.y;
		}
		this.boxWidth = 170;
		// registering is still false at this point, so the height is 90.
		this.boxHeight = this.registering ? 100 : 90;
		this.boxX = main.GameCanvas.centerX - this.boxWidth / 2;
		this.boxTop = this.accountField.y - 15;
		// With no saved account, auto-login is skipped and the player is asked: 1002 enters
		// registration and 1001 stays on login.
		if (Reader.readString("acc") == null) {
			main.GameCanvas.showConfirm("Bạn đã từng chơi và có tài khoản Ngọc Rồng Online từ trước ?", new MenuItem("Chưa có", this, 1002, null), new MenuItem("Đã có", this, 1001, null));
			return;
		}
		if (Reader.readInt("check") == 1 && main.GameCanvas.loginScreen == null) { // the start's one only, not "Đổi tài khoản"
			this.login();
		}
	}

	/**
	 * Checks the fields, opens the connecting dialog, drops any old connection and sends the login
	 * with version "0.1.1". It then saves or blanks the credentials according to rememberPassword
	 * and returns to plain login focus.
	 */
	public final void login() {
		this.tipIndex = main.GameCanvas.tick % this.tips.length;
		String account = this.accountField.getText().toLowerCase().trim();
		String password = this.passwordField.getText().trim();
		// An empty account does nothing, and the tip index set above stays in place.
		if (account == null || password == null || account.equals("")) {
			return;
		}
		// If the account is given but the password is empty, focus and the text-entry command move
		// to the password field and nothing is sent.
		if (password.equals("")) {
			this.focusIndex = 1;
			this.accountField.active = false;
			this.passwordField.active = true;
			this.rightCommand = this.passwordField.command;
			return;
		}
		main.GameCanvas.dialog.open("Đang kết nối", null, new MenuItem("Thoát", 2007), null);
		main.GameCanvas.dialog.showing = true;
		main.GameCanvas.currentScreen = main.GameCanvas.dialog;
		main.GameCanvas.resetState();
		NetworkManager.getInstance().disconnect();
		NetworkManager.getInstance().loginWith(account, password, "0.1.1");
		connected = true;
		// The constructor reads "check" (1 or 2) to restore this choice and to decide on
		// auto-login.
		if (this.rememberPassword) {
			Reader.writeInt("check", 1);
			Reader.writeString("acc", account);
			Reader.writeString("pass", password);
		} else {
			Reader.writeInt("check", 2);
			Reader.writeString("acc", "");
			Reader.writeString("pass", "");
		}
		this.focusIndex = 0;
		this.resetFocus();
	}

	/**
	 * A per-frame update despite its name. It runs each queued Task in order, rereading the list
	 * size on every pass.
	 */
	public final void hide() {
		int index = 0;
		while (true) {
			if (!(index < Task.tasks.size())) {
				break;
			}
			Task task = (Task)Task.tasks.elementAt(index);
			task.run();
			++index;
		}
		if (connecting && !loggingIn && !lowGraphicMode && !syncing && !busy) {
			// Clearing connecting makes the flush happen once for each time the flag is set.
			connecting = false;
			NetworkManager.getInstance().flush();
		}
		// The idle counter wraps back to 100 once it passes 3 × screenHeight + 100, which is 1060
		// on a screen 320 pixels high.
		if (++Viewport.idle > main.GameCanvas.screenHeight * 3 + 100) {
			Viewport.idle = 100;
		}
		// While another screen is pending, the fields, animations and commands are left as they
		// are.
		if (GameState2.pendingScreen != null) {
			return;
		}
		this.accountField.update();
		this.passwordField.update();
		// ease the login box toward its target position
		if (this.targetBoxY != this.boxY) {
			// Minus binds before >>, so each frame adds half the remaining gap; from -50 toward
			// 240 the steps give 95, 167, 203 and so on.
			this.boxY += this.targetBoxY - this.boxY >> 1;
		}
		// bounce animation
		if (this.tipVelocity >= 0) {
			this.tipOffset += this.tipDirection * this.tipVelocity;
			this.tipVelocity += this.tipDirection * this.tipSpeed;
			if (this.tipVelocity <= 0) {
				this.tipDirection = -this.tipDirection;
			}
			if (this.tipOffset > 0) {
				this.tipDirection = -this.tipDirection;
				this.tipVelocity -= 2 * this.tipSpeed;
			}
		}
		// rotate tips while the connecting dialog is shown
		if (this.tipIndex >= 0 && main.GameCanvas.tick % 100 == 0) {
			this.tipIndex++;
			if (this.tipIndex >= this.tips.length) {
				this.tipIndex = 0;
			}
			// The message changes only while the dialog is the current, showing screen, but the
			// index advances either way.
			if (main.GameCanvas.currentScreen == main.GameCanvas.dialog && main.GameCanvas.dialog.showing) {
				main.GameCanvas.dialog.setMessage(this.tips[this.tipIndex]);
			}
		}
		// Touch devices use on-screen buttons, so the center command is cleared and only the right
		// command is chosen.
		if (main.GameCanvas.touchScreen) {
			this.centerCommand = null;
			if (this.registering) {
				this.rightCommand = this.registerButton;
				return;
			}
			this.rightCommand = this.loginButton;
			return;
		}
		// On keypads the center command follows the mode; the remember toggle reads "Bỏ" while
		// remembering is on and "Nhớ" while it is off.
		if (this.registering) {
			this.centerCommand = this.registerButton;
		} else if (this.focusIndex == 2) {
			this.centerCommand = this.rememberButton;
			if (this.rememberPassword) {
				this.centerCommand.label = "Bỏ";
			} else {
				this.centerCommand.label = "Nhớ";
			}
		} else {
			this.centerCommand = this.loginButton;
		}
	}

	/**
	 * Keys go to the active field first, then the base class handles its commands.
	 */
	public final void onKeyPressed(int key) {
		if (this.accountField.active) {
			this.accountField.handleKey(key);
		} else if (this.passwordField.active) {
			this.passwordField.handleKey(key);
		}
		super.onKeyPressed(key);
	}

	/**
	 * Draws the background and the logo 50 pixels above the account field (5 pixels lower on
	 * screens 220 or narrower, and not at all on 160 or narrower). Unless another screen is
	 * pending or overlaid, it then draws the box, the fields and the status text at the top right.
	 */
	public final void paint(Graphics graphics) {
		main.GameCanvas.drawBackground(graphics);
		int offsetY = this.accountField.y - 50;
		if (main.GameCanvas.screenWidth <= 220) {
			offsetY += 5;
		}
		if (main.GameCanvas.screenWidth > 160 && this.logoImage != null) {
			graphics.drawImage(this.logoImage, main.GameCanvas.centerX, offsetY, Anchor.CENTER);
		}
		if (GameState2.pendingScreen != null) {
			return;
		}
		if (GameState2.overlayScreen != null) {
			return;
		}
		if (main.GameCanvas.currentScreen != null) {
			FrameRenderer.drawFrame(graphics, this.boxX, this.boxTop, this.boxWidth, this.boxHeight, -1, true);
			this.accountField.draw(graphics);
			this.passwordField.draw(graphics);
			// Screens shorter than 176 get "TK:" and "MK:" labels to the left of the fields.
			if (main.GameCanvas.screenHeight < 176) {
				Font.labelFont.draw(graphics, "TK:", this.accountField.x - 35, this.accountField.y + 7, 0);
				Font.labelFont.draw(graphics, "MK:", this.passwordField.x - 35, this.passwordField.y + 7, 0);
			}
		}
		// The same version string that login and register send.
		String status = "0.1.1";
		if (connected) {
			status = Connection.getInstance().host;
		}
		graphics.setFont(main.GameCanvas.font);
		graphics.fillRect(main.GameCanvas.screenWidth - 40, 4, 36, 11);
		Font.versionFont.draw(graphics, status, main.GameCanvas.screenWidth - 22, 4, 2);
		super.paint(graphics);
	}

	/**
	 * Key 2 moves focus up and wraps from the account field to the password field; key 8 moves
	 * down and stops at the password field. Either key clears the keys and, on keypad devices,
	 * gives the newly active field's command to the right soft key.
	 */
	public final void handleInput() {
		if (main.GameCanvas.keyPressed[2]) {
			this.focusIndex--;
			if (this.focusIndex < 0) {
				this.focusIndex = 1;
			}
		} else if (main.GameCanvas.keyPressed[8]) {
			this.focusIndex++;
			if (this.focusIndex > 1) {
				this.focusIndex = 1;
			}
		}
		if (main.GameCanvas.keyPressed[2] || main.GameCanvas.keyPressed[8]) {
			main.GameCanvas.clearKeys();
			if (this.focusIndex == 1) {
				this.accountField.active = false;
				this.passwordField.active = true;
				if (!main.GameCanvas.touchScreen) {
					this.rightCommand = this.passwordField.command;
				}
			} else if (this.focusIndex == 0) {
				this.accountField.active = true;
				this.passwordField.active = false;
				if (!main.GameCanvas.touchScreen) {
					this.rightCommand = this.accountField.command;
				}
			} else {
				this.accountField.active = false;
				this.passwordField.active = false;
			}
		}
		// A tap on a field makes it the focus and deactivates the other field.
		if (main.GameCanvas.pointerClicked) {
			if (main.GameCanvas.isPointerIn(this.accountField.x, this.accountField.y, this.accountField.width, this.accountField.height)) {
				this.focusIndex = 0;
				this.passwordField.active = false;
			} else if (main.GameCanvas.isPointerIn(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
				this.focusIndex = 1;
				this.accountField.active = false;
			}
		}
		super.handleInput();
		main.GameCanvas.clearKeys();
	}


	/**
	 * Handles ids from the MenuItems and dialogs built here that name this screen as their
	 * handler.
	 */
	public final void onEvent(int id, Object arg) {
		switch (id) {
			// Opens the URL passed as arg through the platform, then closes the dialog even if the
			// request failed.
			case 1000:
				try {
					GameMidlet.midlet.platformRequest((String)arg);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				main.GameCanvas.closeDialog();
				return;
				
			case 1001:
				main.GameCanvas.closeDialog();
				this.registering = false;
				return;
				
			// In registration mode, exit becomes the left command; its id 10021 leads back to
			// resetFocus.
			case 1002: {
				main.GameCanvas.closeDialog();
				this.registering = true;
				this.passwordField.active = false;
				this.accountField.active = true;
				this.leftCommand = this.exitButton;
				return;
			}
			 case 2000:
                return;
			case 1003:
				main.GameCanvas.showMessage("Để lấy lại mật khẩu, xin vui lòng vào website http://portal.example/matkhau");
				return;
			// Only flips the flag; it is saved at the next login.
			case 2001:
				if (this.rememberPassword) {
					this.rememberPassword = false;
					break;
				}
				this.rememberPassword = true;
				break;
				
			// The checks run in order: account present, password present, account at least 5
			// characters, then phone or email format.
			case 2002: {
				if (this.accountField.getText().equals("")) {
					main.GameCanvas.showMessage("Bạn chưa nhập email hoặc số di động.");
				} else {
					if (this.passwordField.getText().equals("")) {
						main.GameCanvas.showMessage("Bạn chưa nhập mật khẩu");
					} else if (this.accountField.getText().length() < 5) {
						main.GameCanvas.showMessage("Tên tài khoản phải nhiều hơn 5 ký tự");
					} else {
						String error = null;
						boolean isPhone = false;
						// An account that parses as a long counts as a phone number and must have
						// 8 to 12 digits and start with 0 or 84; 0912345678 has 10 digits and
						// starts with 0, so it passes. An account that does not parse must contain
						// "@" and ".".
						try {
							Long.parseLong(this.accountField.getText());
							isPhone = true;
							if (this.accountField.getText().length() < 8 || this.accountField.getText().length() > 12 || !this.accountField.getText().startsWith("0") && !this.accountField.getText().startsWith("84")) {
								error = "Số di động không hợp lệ. Xin nhập theo mẫu 0912345678 hoặc 84918765432";
							}
						} catch (Exception ex) {
							isPhone = false;
							if (this.accountField.getText().indexOf("@") == -1 || this.accountField.getText().indexOf(".") == -1) {
								error = "Email không hợp lệ. Xin nhập theo mẫu tencuaban@yahoo.com hoặc tencuaban@gmail.com";
							}
						}
						if (error != null) {
							main.GameCanvas.showMessage(error);
						} else {
							// "Đồng ý" (4000) sends the registration, and "Không" goes to the
							// canvas holder as 8882.
							main.GameCanvas.dialog.open(new StringBuffer("Kiểm tra chính xác để lấy lại được tài khoản nếu sau này quên mật khẩu\n").append(isPhone == true ? "Số di động: " : "Địa chỉ mail: ").append(this.accountField.getText()).append("\n").append("Mật khẩu: ").append(this.passwordField.getText()).toString(), new MenuItem("Đồng ý", this, 4000, null), null, new MenuItem("Không", main.GameCanvas.canvasHolder, 8882, null));
						}
						main.GameCanvas.currentScreen = main.GameCanvas.dialog;
					}
				}
				return;
			}
			// The graphics entry offers the opposite of the stored "lowGraphic" value; the list
			// picker shows the items.
			case 2003: {
				Vector items = new Vector();
				items.addElement(new MenuItem("Đăng ký\ntài khoản\nmới", this, 1002, null));
				items.addElement(new MenuItem("Quên\nmật khầu", this, 1003, null));
				int mode = Reader.readInt("lowGraphic");
				if (mode == 1) {
					items.addElement(new MenuItem("Tăng đồ họa (cho máy mạnh)", this, 10041, null));
				} else {
					items.addElement(new MenuItem("Giảm đồ họa (cho máy yếu)", this, 10042, null));
				}
				items.addElement(new MenuItem("Thoát", main.GameCanvas.canvasHolder, 8885, null));
				main.GameCanvas.listPicker.setItems(items);
				return;
			}
			case 2004:
                return;   
                // Registers with the current field text and the version "0.1.1".
                case 4000: {
    			String user = this.accountField.getText();
				main.GameCanvas.showStatus("Đang kết nối");
				main.GameCanvas.resetState();
				main.GameCanvas.showStatus("Đang đăng ký");
				NetworkManager.getInstance().register(user, this.passwordField.getText(), "0.1.1");
				break;
                }
			case 10021:
				this.resetFocus();
				return;
				
			// Only the stored setting changes here, and the player is asked to restart.
			case 10041:
				Reader.writeInt("lowGraphic", 0);
				main.GameCanvas.showMessageWithAction("Xin khởi động lại game", 8885, null);
				return;
				
			case 10042:
				Reader.writeInt("lowGraphic", 1);
				main.GameCanvas.showMessageWithAction("Xin khởi động lại game", 8885, null);
				return;

			default:
				break;
		}
	}

	/**
	 * Returns to login mode with the account field active and Menu as the left command; focusIndex
	 * keeps its value.
	 */
	private void resetFocus() {
		this.registering = false;
		this.passwordField.active = false;
		this.accountField.active = true;
		this.leftCommand = this.menuButton;
	}
}
