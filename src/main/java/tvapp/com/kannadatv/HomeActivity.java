/*
 * Empty subclass of HomeActivityBase; it inherits every behavior unchanged.
 */
package tvapp.com.kannadatv;

import brasavan.com.tvapplib.HomeActivityBase;

public class HomeActivity extends HomeActivityBase {

}
