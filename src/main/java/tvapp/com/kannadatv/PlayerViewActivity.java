/*
 * Empty subclass of PlayerViewActivityBase; it inherits every behavior unchanged.
 */
package tvapp.com.kannadatv;

import brasavan.com.tvapplib.PlayerViewActivityBase;

public class PlayerViewActivity extends PlayerViewActivityBase {
}
