/*
 * Answers whether an (a, b) pair appears in a fixed, private, four-entry table by scanning it
 * linearly.
 */
package unnamed;

public class IntPairTableA {
    private static class IntPair{
        public int a, b;

        public IntPair(int a, int b) {
            this.a = a;
            this.b = b;
        }
    }
    private static final IntPair letters[] = {
            new IntPair(0x4348, 0x5523),
            new IntPair(0x1a86, 0x7523),
            new IntPair(0x1a86, 0x5523),
            new IntPair(0x1a86, 0x445),
    };


    /**
     * Both values must match in the same entry, and their order matters: contains(0x1a86, 0x445)
     * is true, but contains(0x445, 0x1a86) is false.
     */
    public static boolean contains(int a, int b) {
        boolean flag = false;
        for (int i = 0; i <= letters.length - 1; i++) {
            if (letters[i].a == a && letters[i].b == b) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
