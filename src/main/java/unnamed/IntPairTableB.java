/*
 * Answers whether an (a, b) pair of ints appears in a fixed private table. It works like
 * IntPairTableA but has a much longer list, written in decimal. Nothing outside this class can
 * reach the table and nothing inside changes it, so a given pair always gets the same answer.
 */
package unnamed;

public class IntPairTableB {
    /**
     * Plain holder for one table entry. Its fields are public, but the class is private, so only
     * the outer class can reach them, and nothing here changes them after construction.
     */
    private static class IntPair{
        public int a, b;

        public IntPair(int a, int b) {
            this.a = a;
            this.b = b;
        }
    }
    /**
     * The scan in contains assumes no order, so entries may sit in any sequence. For example,
     * (9221, 3) between two 4292 rows and (4292, 60017) after (4292, 60032) are still found. Many
     * rows share the first value 4292, and each of them matches only its own second value. A
     * repeated row would change nothing, because the first hit ends the scan.
     */
    private static final IntPair letters[] = {
            new IntPair(1115, 83),
            new IntPair(1137, 1642),
            new IntPair(1161, 57344),
            new IntPair(1161, 57347),
            new IntPair(1861, 4096),
            new IntPair(2118, 4352),
            new IntPair(2278, 21761),
            new IntPair(2301, 10),
            new IntPair(3053, 4352),
            new IntPair(3053, 4353),
            new IntPair(4047, 4099),
            new IntPair(4047, 4100),
            new IntPair(4047, 4102),
            new IntPair(4062, 51717),
            new IntPair(4262, 43558),
            new IntPair(4267, 4293),
            new IntPair(4277, 44144),
            new IntPair(4292, 3985),
            new IntPair(4292, 4353),
            new IntPair(4292, 5633),
            new IntPair(4292, 32778),
            new IntPair(4292, 32827),
            new IntPair(4292, 32836),
            new IntPair(4292, 32846),
            new IntPair(4292, 32851),
            new IntPair(4292, 32852),
            new IntPair(4292, 32870),
            new IntPair(4292, 32879),
            new IntPair(4292, 32890),
            new IntPair(4292, 32964),
            new IntPair(4292, 32970),
            new IntPair(4292, 32989),
            new IntPair(4292, 33014),
            new IntPair(4292, 33045),
            new IntPair(4292, 33085),
            new IntPair(4292, 33087),
            new IntPair(4292, 33098),
            new IntPair(4292, 33099),
            new IntPair(9221, 3),
            new IntPair(4292, 33110),
            new IntPair(4292, 33118),
            new IntPair(4292, 33119),
            new IntPair(4292, 33163),
            new IntPair(4292, 33183),
            new IntPair(4292, 33190),
            new IntPair(4292, 33193),
            new IntPair(4292, 33196),
            new IntPair(4292, 33197),
            new IntPair(4292, 33224),
            new IntPair(4292, 33250),
            new IntPair(4292, 33255),
            new IntPair(4292, 33256),
            new IntPair(4292, 33266),
            new IntPair(4292, 33304),
            new IntPair(4292, 33323),
            new IntPair(4292, 33387),
            new IntPair(4292, 33409),
            new IntPair(4292, 33427),
            new IntPair(4292, 33529),
            new IntPair(4292, 33601),
            new IntPair(4292, 33666),
            new IntPair(4292, 33704),
            new IntPair(4292, 33752),
            new IntPair(4292, 33809),
            new IntPair(4292, 33816),
            new IntPair(4292, 33902),
            new IntPair(4292, 33911),
            new IntPair(4292, 34282),
            new IntPair(4292, 34283),
            new IntPair(4292, 34296),
            new IntPair(4292, 34404),
            new IntPair(4292, 34405),
            new IntPair(4292, 34980),
            new IntPair(4292, 34981),
            new IntPair(4292, 60000),
            new IntPair(4292, 60001),
            new IntPair(4292, 60016),
            new IntPair(4292, 60032),
            new IntPair(4292, 60017),
            new IntPair(4292, 61441),
            new IntPair(4292, 61442),
            new IntPair(4292, 61443),
            new IntPair(4292, 61444),
            new IntPair(4293, 60001),
            new IntPair(4302, 60010),
            new IntPair(5037, 39321),
            new IntPair(5461, 4),
            new IntPair(5738, 513),
            new IntPair(5738, 769),
            new IntPair(5738, 771),
            new IntPair(5738, 772),
            new IntPair(5738, 773),
            new IntPair(5738, 1025),
            new IntPair(5738, 257),
            new IntPair(5846, 1),
            new IntPair(5852, 16),
            new IntPair(5852, 17),
            new IntPair(5852, 18),
            new IntPair(5852, 21),
            new IntPair(6056, 1),
            new IntPair(6056, 5),
            new IntPair(6132, 43690),
            new IntPair(6211, 512),
            new IntPair(6383, 57359),
            new IntPair(6875, 1),
            new IntPair(7139, 1958),
            new IntPair(7721, 258),
            new IntPair(7721, 1281),
            new IntPair(8121, 256),
            new IntPair(8121, 512),
            new IntPair(8121, 513),
            new IntPair(8121, 514),
            new IntPair(8121, 515),
            new IntPair(8121, 768),
            new IntPair(8121, 769),
            new IntPair(8121, 770),
            new IntPair(8121, 771),
            new IntPair(8121, 1024),
            new IntPair(8121, 1025),
            new IntPair(8121, 1026),
            new IntPair(8121, 1027),
            new IntPair(8121, 1028),
            new IntPair(8121, 1536),
            new IntPair(8121, 1537),
            new IntPair(8121, 1538),
            new IntPair(8121, 1792),
            new IntPair(8121, 1793),
            new IntPair(12693, 61840),
            new IntPair(12693, 62080),
            new IntPair(12693, 62081),
            new IntPair(16700, 38144),
    };


    /**
     * Walks the array from index 0 to length - 1 and returns true at the first entry whose a and b
     * both equal the arguments, or false once every entry has been checked, so the cost grows
     * linearly with the table. Examples: contains(4292, 60001) is true; contains(4293, 60001) is
     * true through its own row; contains(4293, 33110) is false because 33110 is listed only with
     * 4292; contains(83, 1115) is false because the pair is stored as (1115, 83).
     */
    public static boolean contains(int a, int b) {
        boolean flag = false;
        for (int i = 0; i <= letters.length - 1; i++) {
            if (letters[i].a == a && letters[i].b == b) {
                flag = true;
                // Stopping at the first match leaves the result unchanged and only skips the
                // remaining entries.
                break;
            }
        }
        return flag;
    }
}
