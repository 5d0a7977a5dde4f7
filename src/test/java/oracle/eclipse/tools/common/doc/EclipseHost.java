package oracle.eclipse.tools.common.doc;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.BundleContext;

/**
 * Starts the Eclipse IDE with this plug-in in it: Debian's packaged Eclipse platform, the few bundles that
 * Debian lacks (from Maven Central, on the test class path) and this plug-in from target/classes.
 */
public final class EclipseHost
{
    /**
     * Jar base names under /usr/share/java; they are installed in this order.
     */
    private static final String[] DEBIAN_BUNDLES =
    {
        "icu4j", "atinject-jsr330-api", "geronimo-annotation-1.3-spec", "xml-apis-ext", "batik-css", "batik-util",
        "batik-i18n", "batik-gui-util", "batik-xml", "batik-dom", "batik-parser", "batik-awt-util", "commons-jxpath",
        "jna", "jna-platform", "commons-io", "commons-logging", "xz", "org.apache.felix.scr"
    };
    
    /**
     * Matched against whole file names on the test class path, so each alternative is a name
     * prefix, e.g. "bcprov-" or "org.osgi.service.".
     */
    private static final String MAVEN_BUNDLES
        = "(org\\.eclipse\\.swt|org\\.osgi\\.(service|util)\\.|javax\\.servlet-api-|bc(pg|prov|util)-).*";
    
    public static void main( final String[] args ) throws Exception
    {
        start( "org.eclipse.ui.ide.workbench" );
        EclipseStarter.run( null );
        EclipseStarter.shutdown();
        
        // Some bundles leave worker threads behind that would keep the JVM alive.
        System.exit( 0 );
    }
    
    /**
     * Assembles and starts the platform with this plug-in and the given more bundles; the application, if
     * any, is then run by EclipseStarter.run.
     */
    public static BundleContext start( final String application,
                                       final File... moreBundles ) throws Exception
    {
        final List<File> jars = new ArrayList<File>();
        
        // listFiles returns null when the directory is absent, so this loop then throws
        // NullPointerException.
        for( final File jar : new File( "/usr/lib/eclipse/plugins" ).listFiles() )
        {
            // The framework runs from the class path as the system bundle, so its own jar and the
            // launcher are not installed again.
            if( ! jar.getName().matches( "org\\.eclipse\\.(osgi|osgi\\.services|equinox\\.launcher)_.*" ) )
            {
                jars.add( jar );
            }
        }
        
        for( final String name : DEBIAN_BUNDLES )
        {
            jars.add( new File( "/usr/share/java/" + name + ".jar" ) );
        }
        
        for( final String entry : System.getProperty( "java.class.path" ).split( File.pathSeparator ) )
        {
            if( new File( entry ).getName().matches( MAVEN_BUNDLES ) )
            {
                jars.add( new File( entry ) );
            }
        }
        
        jars.add( new File( "target/classes" ) );
        Collections.addAll( jars, moreBundles );
        
        final StringBuilder bundles = new StringBuilder();
        
        for( final File jar : jars )
        {
            final String name = jar.getName();
            
            // reference:file installs each jar or directory in place without copying it; entries
            // are comma-separated.
            bundles.append( bundles.length() == 0 ? "" : "," ).append( "reference:file:" ).append( jar.getAbsolutePath() );
            
            // These start at level 2, ahead of the default level 4, so declarative services and
            // the event admin are running before the other bundles start.
            if( name.matches( "org\\.apache\\.felix\\.scr\\.jar|org\\.eclipse\\.equinox\\.(common|event)_.*" ) )
            {
                bundles.append( "@2:start" );
            }
            else if( name.startsWith( "org.eclipse.core.runtime_" ) )
            {
                bundles.append( "@start" );
            }
        }
        
        final Map<String, String> properties = new HashMap<String, String>();
        properties.put( "osgi.bundles", bundles.toString() );
        properties.put( "osgi.bundles.defaultStartLevel", "4" );
        properties.put( "osgi.configuration.area", new File( "target/configuration" ).getAbsolutePath() );
        properties.put( "osgi.instance.area", new File( "target/workspace" ).getAbsolutePath() );
        // A clean configuration and no registry cache make every run read plugin.xml afresh.
        properties.put( "osgi.clean", "true" );
        properties.put( "eclipse.noRegistryCache", "true" );
        // With boot delegation of JUnit and Hamcrest, bundle code and the outer test share one
        // copy of those classes, so the Result from inside the platform is usable outside it.
        properties.put( "osgi.parentClassloader", "app" );
        properties.put( "org.osgi.framework.bootdelegation", "org.junit.*,org.hamcrest.*" );
        
        // A null application starts only the platform; the caller then uses the returned context.
        if( application != null )
        {
            properties.put( "eclipse.application", application );
        }
        
        EclipseStarter.setInitialProperties( properties );
        
        return EclipseStarter.startup( new String[ 0 ], null );
    }
}
