/*
 * Holds one row of a contact-style list and draws it. Type 0 shows a name, the first message line
 * and how long ago; type 1 shows a zone with its count and max; type 2 shows a guild join request.
 * Each type uses a name font picked by palette. tick refreshes the elapsed seconds shown in the
 * time text, and the static recent list keeps up to 20 entries, one per contactId.
 */
package unnamed;

import java.util.Vector;


public final class Contact implements CommandHandler {
    public int contactId;
    public int senderId;
    public int type;
    public int rank;
    public String name;
    public long onlineSince;
    public String[] lines;
    public byte fontStyle;
    public byte palette;
    private int elapsed;
    public int count;
    public int max;
    public String[] notes;
    public static Vector recent = new Vector();

    /**
     * An existing contactId keeps its slot, or moves to the front when toFront is set, and the
     * method returns before the size cap. While scanning, entries whose nonzero max equals count
     * are dropped, with i stepped back so the next entry is not skipped.
     */
    public static void addRecent(Contact c, int position, boolean toFront) {
        for (int i = 0; i < recent.size(); ++i) {
            Contact con = (Contact) recent.elementAt(i);
            if (con.contactId == c.contactId) {
                recent.removeElement(con);

                if (!toFront) {
                    recent.insertElementAt(c, i);
                    return;
                } else {
                    recent.insertElementAt(c, 0);
                    return;
                }
            }

            if (con.max != 0 && con.count == con.max) {
                recent.removeElement(con);
                --i;
            }
        }

        // A new contact goes to the end only for position -1; any other position puts it first,
        // and a 21st entry is then trimmed from the end.
        if (position == -1) {
            recent.addElement(c);
        } else {
            recent.insertElementAt(c, 0);
        }

        if (recent.size() > 20) {
            recent.removeElementAt(recent.size() - 1);
        }

    }

    public final void draw(Graphics g, int x, int y) {
        Font nameFont = Font.defaultFont;
        if (this.palette == 0) {
            nameFont = Font.titleFont;
        } else if (this.palette == 1) {
            nameFont = Font.boldFont;
        } else if (this.palette == 2) {
            nameFont = Font.italicFont;
        }

        if (this.type == 0) {
            //tên và loại
            nameFont.draw(g, this.name, x + 3, y + 1, 0);
            if (this.fontStyle == 0) {
                // lines must hold at least one entry; any further lines are only hinted at by the
                // trailing dots.
                Font.normalFont.draw(g, new StringBuffer().append(this.lines[0]).append(this.lines.length > 1 ? "..." : "").toString(), x + 3, y + 11, 0);
            } else {
                Font.highlightFont.draw(g, new StringBuffer().append(this.lines[0]).append(this.lines.length > 1 ? "..." : "").toString(), x + 3, y + 11, 0);
            }
            // thời gian đã qua
            Font.normalFont.draw(g, new StringBuffer().append(MenuItem.formatShortDuration(this.elapsed)).append(" trước").toString(), x + Viewport.hud.width - 3, y + 1, 1);
        }

        // hiển thị khu vực đang có bao nhiêu người ==>   tên vùng + (số người/max user)
        if (this.type == 1) {
            nameFont.draw(g, new StringBuffer().append(this.name).append(" (").append(this.count).append("/").append(this.max).append(")").toString(), x + 3, y + 1, 0);
            Font.subFont.draw(g, new StringBuffer().append("Xin đậu ").append(MenuItem.formatShortDuration(this.elapsed)).append(" trước").toString(), x + 3, y + 11, 0);
        }

        // xin vào bang
        if (this.type == 2) {
            nameFont.draw(g, this.name, x + 3, y + 1, 0);
            Font.subFont.draw(g, "Xin vào bang", x + 3, y + 11, 0);
        }

    }

    // hành động
    public final void onEvent(int eventType, Object data) {
    }
    
    public final void tick() {
        if (this.onlineSince != 0L) {
            // onlineSince is in seconds, like currentTimeMillis / 1000: now 1000 and onlineSince
            // 940 give 60. Zero means unset and leaves elapsed unchanged.
            this.elapsed = (int)(System.currentTimeMillis() / 1000L - this.onlineSince);
        }

    }
}
