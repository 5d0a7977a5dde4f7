/*
 * Arranges the forum entries of the online resources menu into three groups: the Eclipse tools
 * forum first, the remaining forums in name order, and the other-forums entry last. The base class
 * draws the separators between these groups.
 */
package oracle.eclipse.tools.common.doc.online.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.doc.online.OracleOnlineResource;
import oracle.eclipse.tools.common.doc.online.OracleOnlineResources;

public final class OracleForumsContributionItem 

    extends OracleOnlineResourcesContributionItem
    
{
    private static final String ECLIPSE_TOOLS_FORUM = "EclipseToolsForum";
    private static final String OTHER_FORUMS = "OtherForums";
    
    public OracleForumsContributionItem()
    {
        super( OracleOnlineResource.Type.FORUM );
    }
    
    @Override
    protected List<List<OracleOnlineResource>> getOnlineResources()
    {
        // Copies the base class's single name-sorted group so the two special entries can be
        // removed while the rest keep their order.
        final List<OracleOnlineResource> forums =
            new ArrayList<OracleOnlineResource>( super.getOnlineResources().get( 0 ) );
        
        forums.remove( OracleOnlineResources.getOnlineResource( ECLIPSE_TOOLS_FORUM ) );
        forums.remove( OracleOnlineResources.getOnlineResource( OTHER_FORUMS ) );
        
        final List<List<OracleOnlineResource>> result = new ArrayList<List<OracleOnlineResource>>();
        
        // Each special entry becomes a one-item group, so forums A, EclipseTools, B, Other yield
        // [EclipseTools], [A, B], [Other].
        result.add( Collections.singletonList( OracleOnlineResources.getOnlineResource( ECLIPSE_TOOLS_FORUM ) ) );
        result.add( forums );
        result.add( Collections.singletonList( OracleOnlineResources.getOnlineResource( OTHER_FORUMS ) ) );
        
        return result;
    }
}
