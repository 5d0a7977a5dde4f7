/*
 * Loads the online resource entries contributed to this plugin's extension point and answers
 * lookups by id or by type. Both public getters first call readExtensions, which fills the two
 * static maps once on first use and returns immediately after that. Each top-level element is
 * matched to a Type by its element name, and its id, name and url attributes become an
 * OracleOnlineResource stored in both maps.
 */
package oracle.eclipse.tools.common.doc.online;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.common.doc.OracleDocsPlugin;
import oracle.eclipse.tools.util.PluginUtil;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

public final class OracleOnlineResources 
{
    private final static String EXTENSION_POINT_ID = "onlineResources";
    private static final String ATTR_ID = "id";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_URL = "url";
    
    /**
     * Stays null until the first load, so its null check is what marks the data as loaded; if two
     * elements share an id, the later one replaces the earlier here.
     */
    private static Map<String, OracleOnlineResource> resourcesById;
    /**
     * After loading, this map holds a set for every Type constant, possibly empty, so looking up
     * any non-null type never yields null.
     */
    private static Map<OracleOnlineResource.Type, Set<OracleOnlineResource>> resourcesByType;
    
    public static OracleOnlineResource getOnlineResource( final String id )
    {
        readExtensions();
        
        return resourcesById.get( id );
    }
    
    /**
     * A null type merges every type's set into a new set; a non-null type returns a read-only view
     * over the stored set itself.
     */
    public static Set<OracleOnlineResource> getOnlineResources( OracleOnlineResource.Type type )
    {
        readExtensions();
        
        final Set<OracleOnlineResource> result;
        
        if( type == null )
        {
            result = new HashSet<OracleOnlineResource>();
            
            for( Set<OracleOnlineResource> resourcesForType : resourcesByType.values() )
            {
                result.addAll( resourcesForType );
            }
        }
        else
        {
            result = resourcesByType.get( type );
        }
        
        return Collections.unmodifiableSet( result );
    }
    
    /**
     * Synchronized so only one caller runs the load, and later callers find resourcesById non-null
     * and skip it.
     */
    private static synchronized void readExtensions() 
    {
        if( resourcesById == null ) 
        {
            resourcesById = new HashMap<String, OracleOnlineResource>();
            resourcesByType = new HashMap<OracleOnlineResource.Type, Set<OracleOnlineResource>>();
            final Map<String, OracleOnlineResource.Type> elNameToType = new HashMap<String, OracleOnlineResource.Type>();
            
            for( OracleOnlineResource.Type type : OracleOnlineResource.Type.values() )
            {
                resourcesByType.put( type, new HashSet<OracleOnlineResource>() );
                // For example, a constant named ONLINE_DOC would match elements named
                // "online-doc".
                final String elName = type.name().toLowerCase().replace( '_', '-' );
                elNameToType.put( elName, type );
            }
            
            
            final IExtension[] extensions = PluginUtil.findExtensions( OracleDocsPlugin.PLUGIN_ID, EXTENSION_POINT_ID );

            for( IConfigurationElement element : PluginUtil.getTopLevelElements( extensions ) )
            {
                // Elements whose name matches no Type are ignored.
                final OracleOnlineResource.Type type = elNameToType.get( element.getName() );
                
                if( type != null )
                {
                    try
                    {
                        final String id = PluginUtil.findRequiredAttribute( element, ATTR_ID );
                        final String name = PluginUtil.findRequiredAttribute( element, ATTR_NAME );
                        final String urlString = PluginUtil.findRequiredAttribute( element, ATTR_URL );

                        final URL url = new URL( urlString );
                        
                        final OracleOnlineResource resource 
                            = new OracleOnlineResource( id, type, name, url );

                        resourcesById.put( id, resource );
                        // With duplicate ids, both resources stay in the type set even though only
                        // the later one is reachable by id.
                        resourcesByType.get( type ).add( resource );
                    }
                    catch( PluginUtil.InvalidExtensionException e ) 
                    {
                        // Elements missing a required attribute are skipped.
                        continue;
                    }
                    catch( MalformedURLException e )
                    {
                        // The malformed entry is logged and left out, and loading goes on with the
                        // next element.
                        OracleDocsPlugin.log( e );
                    }
                }
            }
        }
    }
}
