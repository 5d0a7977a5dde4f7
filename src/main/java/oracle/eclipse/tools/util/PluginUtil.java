/*
 * Static helpers for reading Eclipse extension-registry contributions. findExtensions looks up the
 * extensions of a point. getTopLevelElements flattens their configuration elements into one list.
 * findRequiredAttribute reads each needed attribute and reports a missing one with a checked
 * exception. Callers typically use them in that order: find the extensions, flatten them, then
 * read attributes per element.
 */
package oracle.eclipse.tools.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public final class PluginUtil
{
    /**
     * Returns the extensions of the given extension point, or none when the point is unknown.
     */
    public static IExtension[] findExtensions( final String pluginId,
                                               final String extensionPointId )
    {
        final IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint( pluginId, extensionPointId );
        
        // An unknown point yields an empty array, not null, so callers can pass the result
        // straight to getTopLevelElements or loop over it.
        return ( point == null ? new IExtension[ 0 ] : point.getExtensions() );
    }
    
    public static List<IConfigurationElement> getTopLevelElements( final IExtension[] extensions )
    {
        final List<IConfigurationElement> elements = new ArrayList<IConfigurationElement>();
        
        for( IExtension extension : extensions )
        {
            // Only each extension's direct child elements are added, not their nested elements.
            // The list keeps extension order, then element order within each extension.
            Collections.addAll( elements, extension.getConfigurationElements() );
        }
        
        return elements;
    }
    
    /**
     * Returns the attribute's value, or throws when it is missing or empty.
     */
    public static String findRequiredAttribute( final IConfigurationElement element,
                                                final String name )
    
        throws InvalidExtensionException
        
    {
        final String value = element.getAttribute( name );
        
        // An empty value counts as missing, so url="" throws just like an absent attribute.
        if( value == null || value.length() == 0 )
        {
            // The exception carries no message or attribute name, so the caller must know which
            // attribute it asked for.
            throw new InvalidExtensionException();
        }
        
        return value;
    }
    
    /**
     * Checked, so every caller must decide how to handle an invalid contribution.
     */
    public static final class InvalidExtensionException
    
        extends Exception
        
    {
        private static final long serialVersionUID = 1L;
    }
}
