/*
 * Empty subclass of RecentListLoaderServiceBase; it inherits every behavior unchanged.
 */
package tvapp.com.kannadatv.service;

import brasavan.com.tvappservice.RecentListLoaderServiceBase;

public class RecentListLoaderService extends RecentListLoaderServiceBase {
}
