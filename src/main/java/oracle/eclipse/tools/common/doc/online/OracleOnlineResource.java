/*
 * Holds one online resource contributed to the docs plug-in: an identifier, a kind, a display name
 * and a URL. The kind selects the menu icon, and open passes the URL to the system. The nested
 * comparator sorts resources alphabetically by display name, which gives the menu order.
 */
package oracle.eclipse.tools.common.doc.online;

import java.net.URL;
import java.util.Comparator;

import oracle.eclipse.tools.common.doc.OracleDocsPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.program.Program;

/**
 * A website or forum contributed to the onlineResources extension point.
 */
public final class OracleOnlineResource
{
    public enum Type
    {
        WEBSITE,
        FORUM
    }
    
    private final String id;
    private final Type type;
    private final String name;
    private final URL url;
    
    public OracleOnlineResource( final String id,
                                 final Type type,
                                 final String name,
                                 final URL url )
    {
        this.id = id;
        this.type = type;
        this.name = name;
        this.url = url;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public ImageDescriptor getImageDescriptor()
    {
        // Any type other than FORUM, including null, gets the website icon.
        return ( this.type == Type.FORUM ? OracleDocsPlugin.IMG_DESC_ORACLE_FORUM : OracleDocsPlugin.IMG_DESC_ORACLE_WEBSITE );
    }
    
    /**
     * Hands the url to the desktop's web browser.
     */
    public void open()
    {
        Program.launch( this.url.toString() );
    }
    
    public static final class ByNameComparator
    
        implements Comparator<OracleOnlineResource>
        
    {
        public int compare( final OracleOnlineResource a,
                            final OracleOnlineResource b )
        {
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". A resource with
            // a null name makes this throw NullPointerException.
            return a.getName().compareTo( b.getName() );
        }
    }
}
