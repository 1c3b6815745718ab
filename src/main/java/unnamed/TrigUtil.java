/*
 * Provides whole-degree trigonometry from lookup tables, plus helpers for random ranges, absolute
 * values, rectangle hit tests and string splitting. The static block fills the sine table.
 * buildTables must run once before cos or atan2, because it builds the cosine table by mirroring
 * sine and the tangent table from both. sin and cos fold any angle into 0..90 by quadrant
 * symmetry, and atan2 scans the tangent table to invert a ratio; all results keep the 1024 scale.
 */
package unnamed;

import java.util.Random;

public final class TrigUtil {
   // sine of 0..90 degrees in fixed point, scaled by 1024
   private static short[] sinTable = new short[91];
   /**
    * Stays null until buildTables runs, so cos and atan2 fail if called before it.
    */
   private static short[] cosTable;
   // tangent of 0..90 degrees in fixed point, scaled by 1024
   private static int[] ratioTable;
   public static Random random;

   static {
      sinTable[1] = 18;
      sinTable[2] = 36;
      sinTable[3] = 54;
      sinTable[4] = 71;
      sinTable[5] = 89;
      sinTable[6] = 107;
      sinTable[7] = 125;
      sinTable[8] = 143;
      sinTable[9] = 160;
      sinTable[10] = 178;
      sinTable[11] = 195;
      sinTable[12] = 213;
      sinTable[13] = 230;
      sinTable[14] = 248;
      sinTable[15] = 265;
      sinTable[16] = 282;
      sinTable[17] = 299;
      sinTable[18] = 316;
      sinTable[19] = 333;
      sinTable[20] = 350;
      sinTable[21] = 367;
      sinTable[22] = 384;
      sinTable[23] = 400;
      sinTable[24] = 416;
      sinTable[25] = 433;
      sinTable[26] = 449;
      sinTable[27] = 465;
      sinTable[28] = 481;
      sinTable[29] = 496;
      sinTable[30] = 512;
      sinTable[31] = 527;
      sinTable[32] = 543;
      sinTable[33] = 558;
      sinTable[34] = 573;
      sinTable[35] = 587;
      sinTable[36] = 602;
      sinTable[37] = 616;
      sinTable[38] = 630;
      sinTable[39] = 644;
      sinTable[40] = 658;
      sinTable[41] = 672;
      sinTable[42] = 685;
      sinTable[43] = 698;
      sinTable[44] = 711;
      sinTable[45] = 724;
      sinTable[46] = 737;
      sinTable[47] = 749;
      sinTable[48] = 761;
      sinTable[49] = 773;
      sinTable[50] = 784;
      sinTable[51] = 796;
      sinTable[52] = 807;
      sinTable[53] = 818;
      sinTable[54] = 828;
      sinTable[55] = 839;
      sinTable[56] = 849;
      sinTable[57] = 859;
      sinTable[58] = 868;
      sinTable[59] = 878;
      sinTable[60] = 887;
      sinTable[61] = 896;
      sinTable[62] = 904;
      sinTable[63] = 912;
      sinTable[64] = 920;
      sinTable[65] = 928;
      sinTable[66] = 935;
      sinTable[67] = 943;
      sinTable[68] = 949;
      sinTable[69] = 956;
      sinTable[70] = 962;
      sinTable[71] = 968;
      sinTable[72] = 974;
      sinTable[73] = 979;
      sinTable[74] = 984;
      sinTable[75] = 989;
      sinTable[76] = 994;
      sinTable[77] = 998;
      sinTable[78] = 1002;
      sinTable[79] = 1005;
      sinTable[80] = 1008;
      sinTable[81] = 1011;
      sinTable[82] = 1014;
      sinTable[83] = 1016;
      sinTable[84] = 1018;
      sinTable[85] = 1020;
      sinTable[86] = 1022;
      sinTable[87] = 1023;
      sinTable[88] = 1023;
      sinTable[89] = 1024;
      sinTable[90] = 1024;
      random = new Random();
   }

   public static void buildTables() {
      cosTable = new short[91];
      ratioTable = new int[91];

      for(int i = 0; i <= 90; i++) {
         // Entry i is sine of 90 - i, so cosTable[0] is 1024 and cosTable[90] is 0.
         cosTable[i] = sinTable[90 - i];
         // Entry 90 would divide by zero, so it gets Integer.MAX_VALUE. Other entries shift sine
         // left 10 bits to keep the 1024 scale: entry 45 is (724 << 10) / 724 = 1024.
         if (cosTable[i] == 0) {
            ratioTable[i] = Integer.MAX_VALUE;
         } else {
            ratioTable[i] = (sinTable[i] << 10) / cosTable[i];
         }
      }
   }

   /**
    * 90..179 mirrors around 90, and 180..359 is negated, so sin(200) reads sinTable[20] and
    * returns -350.
    */
   public static final int sin(int angle) {
      if ((angle = normalizeAngle(angle)) >= 0 && angle < 90) {
         return sinTable[angle];
      } else if (angle >= 90 && angle < 180) {
         return sinTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270 ? -sinTable[angle - 180] : -sinTable[360 - angle];
      }
   }

   /**
    * Same folding with cosine signs, positive only in the first and fourth quadrants, so cos(120)
    * returns -cosTable[60] = -512.
    */
   public static final int cos(int angle) {
      if ((angle = normalizeAngle(angle)) >= 0 && angle < 90) {
         return cosTable[angle];
      } else if (angle >= 90 && angle < 180) {
         return -cosTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270 ? -cosTable[angle - 180] : cosTable[360 - angle];
      }
   }

   // angle in degrees found by looking up the first tangent entry not below |y/x|
   public static final int atan2(int x, int y) {
      int angle;
      if (x != 0) {
         // Shifting y left 10 bits puts the ratio on ratioTable's scale; the sign is dropped here
         // and restored from the signs of x and y below.
         int ratio = Math.abs((y << 10) / x);
         int j = 0;

         int index;
         while(true) {
            if (j > 90) {
               index = 0;
               break;
            }

            // Takes the first entry at or above the ratio. With x = -10 and y = 10 the ratio is
            // 1024; entry 44 is 987 and entry 45 is 1024, so index is 45.
            if (ratioTable[j] >= ratio) {
               index = j;
               break;
            }

            ++j;
         }

         angle = index;
         // x < 0 with y >= 0 gives 180 - index, which is 135 in the example above. Both negative
         // give 180 + index, and x > 0 with y < 0 falls through to 360 - index.
         if (y >= 0 && x < 0) {
            angle = 180 - angle;
         }

         if (y < 0 && x < 0) {
            angle += 180;
         }

         if (y >= 0 || x < 0) {
            return angle;
         }

         angle = 360 - angle;
      } else {
         // y = 0 also yields 270 here.
         angle = y > 0 ? 90 : 270;
      }

      return angle;
   }

   /**
    * Wraps only once each way, so only -360..719 lands in 0..359. Other values stay out of range
    * and would index past the tables in sin and cos.
    */
   public static final int normalizeAngle(int degrees) {
      if (degrees >= 360) {
         degrees -= 360;
      }

      if (degrees < 0) {
         degrees += 360;
      }

      return degrees;
   }

   public static int randomInt(int min, int max) {
      // The result lies in min..max-1. Equal bounds return min, and max below min makes nextInt
      // throw.
      return min == max ? min : min + random.nextInt(max - min);
   }

   public static int abs(int value) {
      return value > 0 ? value : -value;
   }

   public static boolean contains(int x, int y, int width, int height, int px, int py) {
      // Edges are inclusive.
      return px >= x && px <= x + width && py >= y && py <= y + height;
   }

   /**
    * Each call keeps the text before the first delimiter and recurses on the rest with depth + 1.
    * The deepest call sizes the array to the piece count, and each level fills its slot on return.
    * split("a,b", ",", 0) gives {"a", "b"}, and a trailing delimiter leaves an empty last piece.
    */
   public static String[] split(String text, String delimiter, int depth) {
      int pos;
      String[] parts;
      if ((pos = text.indexOf(delimiter)) >= 0) {
         parts = split(text.substring(pos + delimiter.length()), delimiter, depth + 1);
      } else {
         parts = new String[depth + 1];
         pos = text.length();
      }

      parts[depth] = text.substring(0, pos);
      return parts;
   }
}
