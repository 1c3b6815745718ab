package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Item and NPC templates as the server sends them (formats: the table at the top of NetworkManager).
public class ItemCatalog {
	// NPC kinds by id; the quest hint names the NPC it asks for
	public static NpcTemplate[] npcTemplates = new NpcTemplate[0];

	// one item, or null for an empty slot
	public static PlayerState readItem(DataInputStream in) throws IOException {
		short id = in.readShort();
		if (id < 0) {
			return null;
		}
		PlayerState item = new PlayerState();
		item.config = new PlayerConfig();
		item.config.id = id;
		item.config.name = in.readUTF();
		item.config.description = in.readUTF();
		item.config.type = in.readByte();
		item.config.race = in.readByte();
		item.config.iconId = in.readShort();
		item.config.powerRequired = in.readInt();
		item.count = in.readShort();
		item.slots = new ItemOption[in.readByte()];
		for (int i = 0; i < item.slots.length; i++) {
			ItemOption option = item.slots[i] = new ItemOption();
			option.template = new OptionTemplate();
			option.template.slot = in.readByte();
			option.template.text = in.readUTF();
			option.value = in.readInt();
		}
		if (item.slots.length == 0) {
			item.slots = null;
		}
		return item;
	}

	// a count byte, then that many slots
	public static PlayerState[] readItems(DataInputStream in) throws IOException {
		PlayerState[] items = new PlayerState[in.readByte()];
		for (int i = 0; i < items.length; i++) {
			items[i] = readItem(in);
		}
		return items;
	}

	// the shop's tabs (two label lines each) into GameState.shopItems, with the prices of each item
	public static String[][] readShop(DataInputStream in, GameState player) throws IOException {
		player.shopNpc = new ShopNpc();
		player.shopNpc.avatarId = in.readShort();
		String[][] tabs = new String[in.readByte()][];
		player.shopItems = new PlayerState[tabs.length][];
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = new String[]{in.readUTF(), in.readUTF()};
			player.shopItems[i] = new PlayerState[in.readShort()];
			for (int j = 0; j < player.shopItems[i].length; j++) {
				PlayerState item = player.shopItems[i][j] = readItem(in);
				item.goldPrice = in.readInt();
				item.gemPrice = in.readInt();
				item.potentialPrice = in.readInt();
			}
		}
		return tabs;
	}

	public static int used(PlayerState[] items) {
		int n = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				n++;
			}
		}
		return n;
	}
}
