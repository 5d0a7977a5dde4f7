/*
 * Static helpers shared by the bundle: its ID, image descriptors loaded from the bundle's images
 * folder, and shortcuts that wrap messages or exceptions in a Status and write them to the
 * bundle's platform log.
 */
package oracle.eclipse.tools.common.doc;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public final class OracleDocsPlugin 
{
    public static final String PLUGIN_ID = "oracle.eclipse.tools.common.doc";
    
    public static final ImageDescriptor IMG_DESC_ORACLE = findImage( "images/oracle.png" );
    public static final ImageDescriptor IMG_DESC_ORACLE_FORUM = findImage( "images/oracle-forum.png" );
    public static final ImageDescriptor IMG_DESC_ORACLE_WEBSITE = findImage( "images/oracle-website.png" );
    
    /**
     * Resolved once, at class initialization, from the bundle registered under PLUGIN_ID. Every
     * log overload below ends up writing here.
     */
    private static final ILog LOG
        = Platform.getLog( Platform.getBundle( PLUGIN_ID ) );
    
    public static ImageDescriptor findImage( final String path )
    {
        return AbstractUIPlugin.imageDescriptorFromPlugin( PLUGIN_ID, path );
    }
    
    public static void log( final Exception e )
    {
        // Appending an empty string turns a null exception message into the text "null", so the
        // status always carries a message string.
        log( new Status( IStatus.ERROR, PLUGIN_ID, 0, e.getMessage() + "", e ) );
    }
    
    public static void log( final IStatus status )
    {
        LOG.log( status );
    }

    public static void log( final String msg )
    {
        log( new Status( IStatus.ERROR, PLUGIN_ID, 0, msg, null ) );
    }

    /**
     * Records an error status with no exception attached, just as log(String) does.
     */
    public static void logError( final String msg )
    {
        log( new Status( IStatus.ERROR, PLUGIN_ID, 0, msg, null ) );
    }

    public static void logWarning( final String msg )
    {
        log( new Status( IStatus.WARNING, PLUGIN_ID, 0, msg, null ) );
    }
    
    public static IStatus createErrorStatus( final String msg )
    {
        return createErrorStatus( msg, null );
    }
    
    /**
     * Builds the error status without logging it, so the caller decides whether to return, throw
     * or log it.
     */
    public static IStatus createErrorStatus( final String msg, final Exception e ) 
    {
        return new Status( IStatus.ERROR, PLUGIN_ID, 0, msg, e );
    }
}
