/*
 * Interface that joins L_2 and f_2 and adds access to the wrapped type projection.
 */
package types.captured;

import O6.L_2;
import O6.O_2;

import R6.f_2;

public interface CapturedTypeMarker extends L_2, f_2 {
    O_2 projection();
}
