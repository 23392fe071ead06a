/*
 * Draws and measures strings using a table of rectangles on one texture, indexed by character code
 * minus 32 and filled once in the constructor. The drawing loops walk the string and map each char
 * to a slot. They skip slots outside the table and hand the slot's b object, a position and a size
 * to batch.r, then move x forward by a fixed or per-glyph step. The offset methods sum b() over
 * the text and turn that sum into a start x. drawLeft, drawRight, drawCenter and drawCentered pass
 * that start x to drawScaled, which divides x by scale. The static fields lastX and lastWidth are
 * shared by all instances and keep the value from whichever call last wrote them.
 */
package ua.selvotor.androidgames.triada;

import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.b;
import e.c.a.s.l;

public class BitmapTextRenderer {
    /**
     * Slot i holds the glyph for char code i + 32, so the 1073 slots cover codes 32 through 1104;
     * slots the constructor never assigns stay null.
     */
    public final b[] glyphs = new b[1073];
    /**
     * Used as the cell size of the digit row and as the fixed advance in drawText and drawAligned
     * (halved with int division) and drawSmall (full, before its 2.5 division).
     */
    public final int glyphWidth;
    /**
     * Read only for the digit cells and, divided by 2.5, as the draw height in drawSmall.
     */
    public final int glyphHeight;

    /**
     * Only the digit row depends on x, y, glyphWidth and glyphHeight; every other slot gets a
     * fixed rectangle on texture.
     */
    public BitmapTextRenderer(l texture, int x, int y, int stride, int glyphWidth, int glyphHeight) {
        this.glyphWidth = glyphWidth;
        this.glyphHeight = glyphHeight;

        // Digits '0'..'9' (char - 32 = 16..25) lie in one row starting at (x, y).
        for (int slot = 16; slot < 26; slot++) {
            this.glyphs[slot] = new b(texture, x, y, glyphWidth, glyphHeight);
            // Stepping x by glyphWidth puts each digit in the next cell; with x = 10 and
            // glyphWidth 20, '0' starts at 10, '1' at 30 and '9' at 190.
            x += glyphWidth;
        }
        this.glyphs[1] = new b(texture, 235, 264, 16, 32);
        this.glyphs[11] = new b(texture, 320, 0, 32, 32);
        this.glyphs[12] = new b(texture, 500, 80, 12, 16);
        this.glyphs[13] = new b(texture, 352, 0, 32, 32);
        this.glyphs[31] = new b(texture, 255, 264, 24, 32);
        this.glyphs[0] = new b(texture, 480, 0, 32, 32);
        this.glyphs[14] = new b(texture, 448, 0, 10, 32);
        // Slots 33 to 58 are codes 65 to 90, 'A' to 'Z', and slots 65 to 90 further down are codes
        // 97 to 122, 'a' to 'z'.
        this.glyphs[33] = new b(texture, 0, 32, 32, 32);
        this.glyphs[34] = new b(texture, 32, 32, 27, 32);
        this.glyphs[35] = new b(texture, 58, 32, 25, 32);
        this.glyphs[36] = new b(texture, 84, 32, 30, 32);
        this.glyphs[37] = new b(texture, 120, 32, 18, 32);
        this.glyphs[38] = new b(texture, 138, 32, 23, 32);
        this.glyphs[39] = new b(texture, 161, 32, 31, 32);
        this.glyphs[40] = new b(texture, 191, 32, 30, 32);
        this.glyphs[41] = new b(texture, 222, 32, 11, 32);
        this.glyphs[42] = new b(texture, 234, 32, 18, 32);
        this.glyphs[43] = new b(texture, 252, 32, 28, 32);
        this.glyphs[44] = new b(texture, 280, 32, 22, 32);
        this.glyphs[45] = new b(texture, 301, 32, 41, 32);
        this.glyphs[46] = new b(texture, 341, 32, 32, 32);
        this.glyphs[47] = new b(texture, 374, 32, 35, 32);
        this.glyphs[48] = new b(texture, 408, 32, 26, 32);
        // Slot 49 is 37 high while its row neighbours are 32, and drawScaled and drawAligned each
        // lower this slot by its own amount.
        this.glyphs[49] = new b(texture, 434, 32, 35, 37);
        this.glyphs[50] = new b(texture, 469, 32, 26, 32);
        this.glyphs[51] = new b(texture, 0, 64, 24, 32);
        this.glyphs[52] = new b(texture, 25, 64, 27, 32);
        this.glyphs[53] = new b(texture, 52, 64, 30, 32);
        this.glyphs[54] = new b(texture, 82, 64, 29, 32);
        this.glyphs[55] = new b(texture, 112, 64, 45, 32);
        this.glyphs[56] = new b(texture, 159, 64, 30, 32);
        this.glyphs[57] = new b(texture, 188, 64, 26, 32);
        this.glyphs[58] = new b(texture, 215, 64, 22, 32);
        this.glyphs[65] = new b(texture, 0, 96, 24, 40);
        this.glyphs[66] = new b(texture, 24, 96, 26, 40);
        this.glyphs[67] = new b(texture, 51, 96, 21, 40);
        this.glyphs[68] = new b(texture, 73, 96, 24, 40);
        this.glyphs[69] = new b(texture, 100, 96, 25, 40);
        this.glyphs[70] = new b(texture, 125, 96, 18, 40);
        this.glyphs[71] = new b(texture, 143, 96, 26, 40);
        this.glyphs[72] = new b(texture, 169, 96, 26, 40);
        this.glyphs[73] = new b(texture, 195, 96, 11, 40);
        this.glyphs[74] = new b(texture, 206, 96, 15, 40);
        this.glyphs[75] = new b(texture, 221, 96, 25, 40);
        this.glyphs[76] = new b(texture, 246, 96, 9, 40);
        this.glyphs[77] = new b(texture, 255, 96, 41, 40);
        this.glyphs[78] = new b(texture, 297, 96, 26, 40);
        this.glyphs[79] = new b(texture, 323, 96, 25, 40);
        this.glyphs[80] = new b(texture, 350, 96, 26, 40);
        this.glyphs[81] = new b(texture, 376, 96, 26, 40);
        this.glyphs[82] = new b(texture, 401, 96, 19, 40);
        this.glyphs[83] = new b(texture, 420, 96, 22, 40);
        this.glyphs[84] = new b(texture, 442, 96, 18, 40);
        this.glyphs[85] = new b(texture, 460, 96, 24, 40);
        this.glyphs[86] = new b(texture, 486, 96, 23, 40);
        this.glyphs[87] = new b(texture, 0, 136, 37, 40);
        this.glyphs[88] = new b(texture, 37, 136, 26, 40);
        this.glyphs[89] = new b(texture, 64, 136, 22, 40);
        this.glyphs[90] = new b(texture, 87, 136, 23, 40);
        // Slots 1008 to 1071 cover codes 1040 to 1103; several reuse a rectangle already given to
        // a Latin slot, for example 1008 repeats slot 33's (0, 32, 32, 32) and 1040 repeats slot
        // 65's (0, 96, 24, 40).
        this.glyphs[1008] = new b(texture, 0, 32, 32, 32);
        this.glyphs[1009] = new b(texture, 0, 216, 25, 32);
        this.glyphs[1010] = new b(texture, 32, 32, 27, 32);
        this.glyphs[1011] = new b(texture, 25, 216, 24, 32);
        // Slots 1012, 1030 and 1033 are 40 high in a row of 32-high cells, and drawScaled lowers
        // exactly these three by 8 / scale.
        this.glyphs[1012] = new b(texture, 50, 216, 38, 40);
        this.glyphs[1013] = new b(texture, 115, 32, 23, 32);
        this.glyphs[1014] = new b(texture, 88, 216, 44, 32);
        this.glyphs[1015] = new b(texture, 133, 216, 25, 32);
        this.glyphs[1016] = new b(texture, 158, 216, 31, 32);
        this.glyphs[1017] = new b(texture, 0, 256, 29, 40);
        this.glyphs[1018] = new b(texture, 190, 216, 28, 32);
        this.glyphs[1019] = new b(texture, 218, 216, 31, 32);
        this.glyphs[1020] = new b(texture, 301, 32, 41, 32);
        this.glyphs[1021] = new b(texture, 191, 32, 30, 32);
        this.glyphs[1022] = new b(texture, 374, 32, 35, 32);
        this.glyphs[1023] = new b(texture, 250, 216, 31, 32);
        this.glyphs[1024] = new b(texture, 408, 32, 26, 32);
        this.glyphs[1025] = new b(texture, 58, 32, 25, 32);
        this.glyphs[1026] = new b(texture, 25, 64, 27, 32);
        this.glyphs[1027] = new b(texture, 281, 216, 30, 32);
        this.glyphs[1028] = new b(texture, 311, 216, 38, 32);
        this.glyphs[1029] = new b(texture, 159, 64, 30, 32);
        this.glyphs[1030] = new b(texture, 349, 216, 33, 40);
        this.glyphs[1031] = new b(texture, 383, 217, 29, 31);
        this.glyphs[1032] = new b(texture, 412, 216, 44, 32);
        this.glyphs[1033] = new b(texture, 456, 216, 47, 40);
        this.glyphs[1034] = new b(texture, 29, 264, 33, 32);
        this.glyphs[1035] = new b(texture, 64, 264, 37, 32);
        this.glyphs[1036] = new b(texture, 100, 264, 30, 32);
        this.glyphs[1037] = new b(texture, 131, 264, 26, 32);
        this.glyphs[1038] = new b(texture, 158, 264, 44, 32);
        this.glyphs[1039] = new b(texture, 202, 264, 27, 32);
        this.glyphs[1040] = new b(texture, 0, 96, 24, 40);
        this.glyphs[1041] = new b(texture, 0, 176, 26, 40);
        this.glyphs[1042] = new b(texture, 26, 176, 25, 40);
        this.glyphs[1043] = new b(texture, 51, 176, 18, 40);
        this.glyphs[1044] = new b(texture, 69, 176, 32, 40);
        this.glyphs[1045] = new b(texture, 100, 96, 25, 40);
        this.glyphs[1046] = new b(texture, 101, 176, 38, 40);
        this.glyphs[1047] = new b(texture, 139, 176, 19, 40);
        this.glyphs[1048] = new b(texture, 160, 176, 26, 40);
        this.glyphs[1049] = new b(texture, 187, 176, 27, 40);
        this.glyphs[1050] = new b(texture, 214, 176, 26, 40);
        this.glyphs[1051] = new b(texture, 240, 176, 27, 40);
        this.glyphs[1052] = new b(texture, 268, 176, 36, 40);
        this.glyphs[1053] = new b(texture, 304, 176, 26, 40);
        this.glyphs[1054] = new b(texture, 323, 96, 25, 40);
        this.glyphs[1055] = new b(texture, 331, 176, 24, 40);
        this.glyphs[1056] = new b(texture, 350, 96, 26, 40);
        this.glyphs[1057] = new b(texture, 51, 96, 21, 40);
        this.glyphs[1058] = new b(texture, 355, 176, 22, 40);
        this.glyphs[1059] = new b(texture, 64, 136, 22, 40);
        this.glyphs[1060] = new b(texture, 377, 176, 35, 40);
        this.glyphs[1061] = new b(texture, 37, 136, 26, 40);
        this.glyphs[1062] = new b(texture, 412, 176, 29, 40);
        this.glyphs[1063] = new b(texture, 441, 176, 25, 40);
        this.glyphs[1064] = new b(texture, 466, 176, 37, 40);
        this.glyphs[1065] = new b(texture, 110, 136, 41, 40);
        this.glyphs[1066] = new b(texture, 152, 137, 27, 39);
        this.glyphs[1067] = new b(texture, 181, 137, 34, 39);
        this.glyphs[1068] = new b(texture, 215, 136, 24, 40);
        this.glyphs[1069] = new b(texture, 240, 136, 21, 40);
        this.glyphs[1070] = new b(texture, 261, 136, 36, 40);
        this.glyphs[1071] = new b(texture, 298, 136, 23, 40);
    }

    /**
     * Sizes each glyph by its b() and a() halved but steps x by the fixed int glyphWidth / 2, so
     * glyphWidth 25 gives a step of 12 for every glyph; text must not be null.
     */
    public void drawText(a batch, String text, float x, float y) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            // Subtracting ' ' (32) puts space in slot 0, so 'A' (65) lands in slot 33.
            int c = text.charAt(i) - ' ';
            // Characters below space or above U+0450, and those without a glyph, are skipped and
            // get no advance.
            if (c >= 0 && c <= this.glyphs.length - 1 && this.glyphs[c] != null) {
                batch.r(this.glyphs[c], x, y, this.glyphs[c].b() / 2, this.glyphs[c].a() / 2);
                x += this.glyphWidth / 2;
            }
        }
    }

    /**
     * Static, so one value is shared by all instances; drawScaled writes it after each drawn glyph
     * as the truncated x, still in unscaled units.
     */
    static int lastX;
    /**
     * Written by centerX, offsetCenter and measure as the truncated running sum after each counted
     * glyph; it keeps its old value when nothing is counted, as for null or empty text.
     */
    static int lastWidth;

    /**
     * Sums b() over non-null slots, treating null text as width 0, and returns 160 * scale - 0.55
     * * width - 40 * scale. With scale 2 and width 100 that is 320 - 55 - 80 = 185, and drawScaled
     * then divides it by scale, so drawing starts at 92.5.
     */
    public float centerX(a batch, String text, float scale) {
        float width = 0;

        if (text != null) {
            int len = text.length();

            for (int i = 0; i < len; i = i + 1) {
                int c = text.charAt(i) - ' ';
                if (c >= 0 && c <= this.glyphs.length - 1 && this.glyphs[c] != null) {
                    width += glyphs[c].b();
                    lastWidth = (int) width;
                }
            }
        }

        // 1.1f / 2 makes the width term 0.55 * width; with scale 1 and width 200 the result is 160
        // - 110 - 40 = 10, and wider text can push it below zero.
        return 160 * scale - width * 1.1f / 2 - scale * 40;
    }
    
    
    public void drawCentered(a batch, String text, float x, float y, float scale) {
    	
    	// centerX accepts null text, but drawScaled calls text.length(), so text must not be null
    	// here.
    	float centerX = centerX(batch, text, scale);
    	drawScaled(batch, text, centerX, y, scale);
    }
    
    
    /**
     * Passes every in-range slot to batch.r at x / 2.5 with size glyphWidth / 2.5 by glyphHeight /
     * 2.5, then adds the full glyphWidth to x. The on-screen step is therefore glyphWidth / 2.5,
     * so glyphWidth 25 places each glyph 10 units after the last; y is not divided.
     */
    public void drawSmall(a batch, String text, float x, float y) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int c = text.charAt(i) - ' ';
            if (c >= 0 && c <= this.glyphs.length - 1) {
                batch.r(this.glyphs[c], x / 2.5f, y, this.glyphWidth / 2.5f, this.glyphHeight / 2.5f);
                x += this.glyphWidth;
            }
        }
    }
    
    /**
     * Same layout as drawText, except that slot 49 and slots 65 to 90 ('a' to 'z') go to batch.r
     * 1.5 lower than the rest.
     */
    public void drawAligned(a batch, String text, float x, float y) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int c = text.charAt(i) - ' ';
            if (c >= 0 && c <= this.glyphs.length - 1) {
            	b glyph = glyphs[c];
                if (c==49) {
                    batch.r(glyph, x, y - 1.5f, this.glyphs[c].b() / 2, this.glyphs[c].a() / 2);
                } else
                    if (c > 64 & c < 91) {
                        batch.r(glyph, x, y - 1.5f, this.glyphs[c].b() / 2, this.glyphs[c].a() / 2);
                    } else {
                        batch.r(glyph, x, y, this.glyphs[c].b() / 2, this.glyphs[c].a() / 2);
                    }
                x += this.glyphWidth / 2;
            }
        }
    }
    
    
    /**
     * Divides x, b() and a() by scale but not y; only the downward shifts are scaled, so y stays
     * in the caller's units. Each glyph moves x by b() + 3 before the division, so at scale 2 a
     * glyph with b() 30 puts the next one 16.5 units further along.
     */
    public void drawScaled(a batch, String text, float x, float y, float scale) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int c = text.charAt(i) - ' ';
            if (c >= 0 && c <= this.glyphs.length - 1 && this.glyphs[c] != null) {


                b glyph = this.glyphs[c];

            // Some glyphs are shifted down so that they sit on the baseline
            if (c==12){
                // Slot 12 is code 44, ','; at scale 2 its 6 / scale drop is 3 units.
                batch.r(glyph, x / scale, y - 6 / scale, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
            } else
                        if (c==49) {
                            batch.r(glyph, x / scale, y - 5.5f / scale, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
                        } else
                            if (c==1012 || c==1030 || c==1033) {
                                // These three slots are below 1040 and would otherwise reach the c
                                // < 1040 branch and stay on y, so this test must come before that
                                // one.
                                batch.r(glyph, x / scale, y - 8 / scale, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
                            } else
                                if (c > 64 & c < 91) {
                                    // Any slot below 65 not matched above keeps y in the next
                                    // branch.
                                    batch.r(glyph, x / scale, y - 6 / scale, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
                                } else if (c < 65) {
                                    batch.r(glyph, x / scale, y, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
                                } else if (c > 1039 & c < 1072) {
                                    // Slots 1040 to 1071 drop like 'a' to 'z'; slots 91 to 1039
                                    // other than the three above fall to the last branch and keep
                                    // y.
                                    batch.r(glyph, x / scale, y - 6 / scale, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
                                } else if (c < 1040) {
                                    batch.r(glyph, x / scale, y, this.glyphs[c].b() / scale, this.glyphs[c].a() / scale);
                                } 
                
                x += glyphs[c].b() + 3;
                // Overwritten on every drawn glyph, so after the call lastX is the truncated x
                // just past the last glyph.
                lastX = (int) x;
                
            }
        }
    }
    
    
    /**
     * Adds b() + 3 for each in-range slot to x and returns half of the total, the starting x
     * included; with x = 0 and two glyphs of b() 20 it returns (23 + 23) / 2 = 23.
     */
    public float advanceHalf(a batch, String text, float x, float y) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int c = text.charAt(i) - ' ';
            if (c >= 0 && c <= this.glyphs.length - 1) {
                x += glyphs[c].b() + 3;
            }

        }
        return x/2;
    }
    
    
    /**
     * Same width sum as centerX but subtracts 87 * scale, so scale 1 and width 100 give 160 - 55 -
     * 87 = 18; text must not be null, and lastWidth is left unchanged.
     */
    public float offsetLeft(a batch, String text, float scale) {
        int len = text.length();
        float width = 0;

        for (int i = 0; i < len; i = i + 1) {
            int c = text.charAt(i) - ' ';
            if (c >= 0 && c <= this.glyphs.length - 1 && this.glyphs[c] != null) {

           width += glyphs[c].b();

            }
        }
        
        return 160 * scale - width * 1.1f / 2 - scale * 87;
    }
    
    /**
     * Adds 90 * scale instead, so scale 1 and width 100 give 160 - 55 + 90 = 195; text must not be
     * null.
     */
    public float offsetRight(a batch, String text, float scale) {
        int len = text.length();
        float width = 0;

        for (int i = 0; i < len; i = i + 1) {
            int c = text.charAt(i) - ' ';
            if (c >= 0 && c <= this.glyphs.length - 1 && this.glyphs[c] != null) {

           width += glyphs[c].b();

            }
        }
        
        return 160 * scale - width * 1.1f / 2 + scale * 90;
    }
    
    /**
     * Same as centerX without the 40 * scale term, so scale 1 and width 100 give 105; null text
     * counts as width 0, and lastWidth is updated the same way.
     */
    public float offsetCenter(a batch, String text, float scale) {
    	
    	float width = 0;
    	
    	if (text != null) {
    		
            int len = text.length();

            for (int i = 0; i < len; i = i + 1) {
                int c = text.charAt(i) - ' ';
                if (c >= 0 && c <= this.glyphs.length - 1 && this.glyphs[c] != null) {

               width += glyphs[c].b();
               lastWidth = (int) width;			
                }
            }
        }        

        return 160 * scale - width * 1.1f / 2;
    }
    
    
    public void drawLeft(a batch, String text, float x, float y, float scale) {
    	// After drawScaled divides by scale, drawing starts at 160 - 0.55 * width / scale - 87.
    	float offset = offsetLeft(batch, text, scale);

        drawScaled(batch, text, offset, y, scale);
    }

    public void drawRight(a batch, String text, float x, float y, float scale) {
    	// After the division by scale, drawing starts at 160 - 0.55 * width / scale + 90.
    	float offset = offsetRight(batch, text, scale);
    	
        drawScaled(batch, text, offset, y, scale);
    }

    public void drawCenter(a batch, String text, float x, float y, float scale) {
    	// After the division, drawing starts at 160 - 0.55 * width / scale; text must not be null
    	// here, because drawScaled reads its length.
    	float offset = offsetCenter(batch, text, scale);

        drawScaled(batch, text, offset, y, scale);
    }
    
    /**
     * Returns the plain int sum of b() with no 1.1 factor and no + 3 spacing, and 0 for null or
     * empty text. It also prints one line per counted glyph to standard output.
     */
    public int measure(a batch, String text, float scale) {
    	
    	int width = 0;
    	
    	if (text != null) {
    		
            int len = text.length();

            for (int i = 0; i < len; i = i + 1) {
                int c = text.charAt(i) - ' ';
                if (c >= 0 && c <= this.glyphs.length - 1) {
               System.out.println(text + " x= "+ glyphs[c].b());
           width += glyphs[c].b();
           lastWidth = width;			
                }
            }
        }        
		
		
		return width;
	}
    
}
