package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// The current quest: title lines, one task per step with its count (-1 none), progress of the
// current step and notes.
public class Quest {
	public int[] counts;
	public int id;
	public String[] notes;
	public int progress;
	public int step;
	public String[] tasks;
	public String[] titleLines;

	// the QUEST message, or null for no quest; the map of each task goes to Viewport.questMapIds.
	// No quest: the map and NPC kind that give the next one, for the character tab's hint
	public static Quest read(DataInputStream in) throws IOException {
		int id = in.readInt();
		if (id < 0) {
			Viewport.questMapIds = new int[] {in.readShort()};
			Viewport.questNpcId = in.readByte();
			return null;
		}
		Quest quest = new Quest();
		quest.id = id;
		quest.step = in.readByte();
		quest.progress = in.readInt();
		quest.titleLines = new String[in.readByte()];
		for (int i = 0; i < quest.titleLines.length; i++) {
			quest.titleLines[i] = in.readUTF();
		}
		int n = in.readByte();
		quest.tasks = new String[n];
		quest.counts = new int[n];
		Viewport.questMapIds = new int[n];
		for (int i = 0; i < n; i++) {
			quest.tasks[i] = in.readUTF();
			quest.counts[i] = in.readInt();
			Viewport.questMapIds[i] = in.readShort();
		}
		quest.notes = new String[in.readByte()];
		for (int i = 0; i < quest.notes.length; i++) {
			quest.notes[i] = in.readUTF();
		}
		return quest;
	}
}
