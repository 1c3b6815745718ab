/*
 * Reads a skill list from the stream: the class id byte, a skill count, then for each skill its
 * name, description lines, effect format, icon, mana type, max level, a learned-level byte and its
 * level records.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// The skills of the character's class (id) in the skills tab's order.
public class SkillBook {
	public int id;
	public SkillInfo[] skills = new SkillInfo[0];

	// the SKILLS message (format: the table at the top of NetworkManager)
	public static SkillBook read(DataInputStream in) throws IOException {
		SkillBook book = new SkillBook();
		book.id = in.readByte();
		// Counts are signed bytes, so a byte of 128 or more reads as negative and creating the
		// array throws.
		book.skills = new SkillInfo[in.readByte()];
		for (int i = 0; i < book.skills.length; i++) {
			SkillInfo skill = book.skills[i] = new SkillInfo();
			skill.name = in.readUTF();
			skill.description = new String[in.readByte()];
			for (int j = 0; j < skill.description.length; j++) {
				skill.description[j] = in.readUTF();
			}
			skill.effectFormat = in.readUTF();
			skill.iconId = in.readShort();
			skill.manaType = in.readByte();
			skill.maxLevel = in.readByte();
			// Held until the levels are read, since it indexes them.
			int learned = in.readByte();
			skill.levels = new SkillLevel[in.readByte()];
			for (int j = 0; j < skill.levels.length; j++) {
				SkillLevel level = skill.levels[j] = new SkillLevel();
				level.skill = skill;
				// One-based: levels[0] is level 1.
				level.level = j + 1;
				level.potentialCost = in.readInt();
				level.manaCost = in.readInt();
				level.cooldown = in.readInt();
				level.effectValue = in.readInt();
				level.info = in.readUTF();
			}
			// For example, learned 2 points at levels[1]; 0 or less means not learned.
			skill.learned = learned > 0 ? skill.levels[learned - 1] : null;
		}
		return book;
	}
}
