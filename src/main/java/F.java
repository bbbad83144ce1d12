/**
 * Fixed-point reals in 16.16 format, with integer arithmetic only, as on phones without floating
 * point.
 */
public class F {
        // 1.0, pi and 2*pi in 16.16
        private static final int ONE = 1 << 16;
        private static final int PI = 205887;
        private static final int PI2 = 411775;
        // An integer as a real
        public static int fixed(int whole) {
                return whole << 16;
        }
        // Whole plus fraction given in hundred-thousandths, so fixed(0, 10000) is 0.1
        public static int fixed(int whole, int fraction) {
                // The fraction is always added, so fixed(-1, 50000) is -0.5, not -1.5. The long
                // shift avoids overflow, and the division truncates: 10000 gives 6553.
                return (whole << 16) + (int)(((long)fraction << 16) / 100000);
        }
        // A real back to an integer, rounded down
        public static int toInt(int x) {
                // The arithmetic shift floors, so -0.5 becomes -1 rather than 0.
                return x >> 16;
        }
        // Product of two reals
        public static int mul(int a, int b) {
                // The product is taken in long so it cannot overflow before the shift. Example:
                // -196608 * 32768 >> 16 = -98304, which is -1.5.
                return (int)(((long)a * b) >> 16);
        }
        // Sine of x radians: x is folded into -pi/2..pi/2, then a Taylor series to x^9
        public static int sin(int x) {
                // % keeps the sign of x, leaving it inside (-2pi, 2pi). The next two lines bring
                // it into [-pi, pi].
                x %= PI2;
                if (x > PI) x -= PI2;
                if (x < -PI) x += PI2;
                // This uses sin(pi - x) = sin(x).
                if (x > PI / 2) x = PI - x;
                // This uses sin(-pi - x) = sin(x).
                if (x < -PI / 2) x = -PI - x;
                int x2 = mul(x, x);
                // Horner form of x(1 - x²/6(1 - x²/20(1 - x²/42(1 - x²/72)))), where each divisor
                // is the product of the next two factorial terms.
                int t = ONE - x2 / 72;
                t = ONE - mul(x2, t) / 42;
                t = ONE - mul(x2, t) / 20;
                t = ONE - mul(x2, t) / 6;
                return mul(x, t);
        }
        // Square root, 0 for x <= 0: the integer root of x*2^16, one bit per pass
        public static int sqrt(int x) {
                if (x <= 0) return 0;
                // The integer root of x*2^16 is the 16.16 root. Example: fixed(4) = 2^18 gives n =
                // 2^34 and root 2^17, which is 2.0.
                long n = (long)x << 16;
                long root = 0;
                // n is below 2^47, so 2^46 is the largest power of four that can fit.
                long bit = 1L << 46;
                while (bit > n) bit >>= 2;
                while (bit != 0) {
                        if (n >= root + bit) {
                                n -= root + bit;
                                root = (root >> 1) + bit;
                        }
                        else root >>= 1;
                        bit >>= 2;
                }
                // root is below 2^24, so the cast keeps every bit.
                return (int)root;
        }
}
