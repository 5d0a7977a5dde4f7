/*
 * Lists website resources in the menu as one name-sorted group, using the base class's default
 * grouping.
 */
package oracle.eclipse.tools.common.doc.online.internal;

import oracle.eclipse.tools.common.doc.online.OracleOnlineResource;

public final class OracleWebsitesContributionItem

    extends OracleOnlineResourcesContributionItem
    
{
    public OracleWebsitesContributionItem()
    {
        super( OracleOnlineResource.Type.WEBSITE );
    }
}
