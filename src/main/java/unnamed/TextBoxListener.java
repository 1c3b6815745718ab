/*
 * Returns control from the system text box. On "OK" the typed text goes into the field, and any
 * other label discards it. Navigator.show then runs with the midlet, the canvas holder is set back
 * to full screen, and the field is marked committed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import main.GameMidlet;

final class TextBoxListener implements CommandListener
{
	private InputField inputField;
	private final TextBox textBox;

	TextBoxListener(InputField inputField, TextBox textBox)
	{
		this.inputField = inputField;
		this.textBox = textBox;
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if(command.getLabel().equals("OK"))
		inputField.setText(this.textBox.getString());
		Navigator.show(GameMidlet.midlet);
		main.GameCanvas.canvasHolder.setFullScreenMode(true);
		inputField.committed = true;
	}
}
