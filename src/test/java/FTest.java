import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FTest {
        private static double real(int x) {
                return x / 65536.0;
        }
        @Test
        public void fixedPointRules() {
                assertEquals(0, F.s(0));
                assertEquals(1, real(F.s(F.fI(1, 57080))), 0.001);
                assertEquals(0, real(F.s(F.fI(3, 14159))), 0.001);
                assertEquals(-1, real(F.s(F.fI(4, 71239))), 0.001);
                assertEquals(-0.84147, real(F.s(F.fI(-1))), 0.001);
                assertEquals(2, real(F.S(F.fI(4))), 0.0001);
                assertEquals(1.41421, real(F.S(F.fI(2))), 0.0001);
                assertEquals(0.5, real(F.S(F.fI(0, 25000))), 0.0001);
                assertEquals(0, F.S(F.fI(-1)));
                assertEquals(-1.5, real(F.M(F.fI(-3), F.fI(0, 50000))), 0.0001);
                assertEquals(0.1, real(F.fI(0, 10000)), 0.0001);
                assertEquals(2, F.tI(F.fI(2, 75000)));
        }
}
