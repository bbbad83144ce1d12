/*
 * Checks F's conversions, sine, square root and product against double values, reading each 16.16
 * result back by dividing by 65536.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FTest {
        private static double real(int x) {
                return x / 65536.0;
        }
        @Test
        public void fixedPointRules() {
                assertEquals(0, F.sin(0));
                // Sine near pi/2, pi and 3pi/2. The last input is above pi, so sin first subtracts
                // 2*pi and evaluates about -1.5708.
                assertEquals(1, real(F.sin(F.fixed(1, 57080))), 0.001);
                assertEquals(0, real(F.sin(F.fixed(3, 14159))), 0.001);
                assertEquals(-1, real(F.sin(F.fixed(4, 71239))), 0.001);
                assertEquals(-0.84147, real(F.sin(F.fixed(-1))), 0.001);
                assertEquals(2, real(F.sqrt(F.fixed(4))), 0.0001);
                assertEquals(1.41421, real(F.sqrt(F.fixed(2))), 0.0001);
                assertEquals(0.5, real(F.sqrt(F.fixed(0, 25000))), 0.0001);
                // A negative input takes the early return, so the result is exactly 0.
                assertEquals(0, F.sqrt(F.fixed(-1)));
                assertEquals(-1.5, real(F.mul(F.fixed(-3), F.fixed(0, 50000))), 0.0001);
                assertEquals(0.1, real(F.fixed(0, 10000)), 0.0001);
                // 2.75 rounds down to 2.
                assertEquals(2, F.toInt(F.fixed(2, 75000)));
        }
}
