/*
 * Empty subclass of SuggestionDataProviderBase; it inherits every behavior unchanged.
 */
package tvapp.com.kannadatv;

import brasavan.com.tvapplib.SuggestionDataProviderBase;

public class SuggestionDataProvider extends SuggestionDataProviderBase {
}
