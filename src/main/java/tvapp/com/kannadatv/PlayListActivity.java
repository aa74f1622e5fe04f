/*
 * Empty subclass of PlayListActivityBase; it inherits every behavior unchanged.
 */
package tvapp.com.kannadatv;

import brasavan.com.tvapplib.PlayListActivityBase;

public class PlayListActivity extends PlayListActivityBase {
}
