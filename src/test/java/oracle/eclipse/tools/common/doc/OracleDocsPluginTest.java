/*
 * Boots an Eclipse runtime that includes the test classes. It then finds the docs plug-in bundle
 * and loads the nested Jobs class through that bundle, so Jobs' tests run inside the platform.
 * After they run, it shuts the platform down and asserts on the results. Jobs records the
 * plug-in's log entries and forces the online resources to load once. Its tests then check
 * lookups, menu contents and order, image disposal, URL opening and the logging helpers.
 */
package oracle.eclipse.tools.common.doc;

import static oracle.eclipse.tools.common.doc.online.OracleOnlineResources.getOnlineResource;
import static oracle.eclipse.tools.common.doc.online.OracleOnlineResources.getOnlineResources;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.doc.online.OracleOnlineResource;
import oracle.eclipse.tools.common.doc.online.OracleOnlineResource.Type;
import oracle.eclipse.tools.common.doc.online.internal.OracleForumsContributionItem;
import oracle.eclipse.tools.common.doc.online.internal.OracleWebsitesContributionItem;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.osgi.framework.Bundle;

/**
 * Starts the platform with this plug-in and its test fragment, and runs Jobs inside it.
 */
public final class OracleDocsPluginTest
{
    @Test
    public void jobsInsideEclipse() throws Exception
    {
        Bundle plugin = null;
        
        for( final Bundle bundle : EclipseHost.start( null, new File( "target/test-classes" ) ).getBundles() )
        {
            // Keeps the last bundle with the plug-in's symbolic name. If none matches, plugin
            // stays null and the next line throws NullPointerException.
            plugin = ( OracleDocsPlugin.PLUGIN_ID.equals( bundle.getSymbolicName() ) ? bundle : plugin );
        }
        
        // Loading Jobs through the bundle gives it the plug-in's class space, so its Platform and
        // registry calls reach the started runtime.
        final Result result = new JUnitCore().run( plugin.loadClass( getClass().getName() + "$Jobs" ) );
        // The platform is shut down before the assertions, so a failed check doesn't leave it
        // running.
        EclipseStarter.shutdown();
        result.getFailures().forEach( failure -> System.err.println( failure.getTrace() ) );
        // Five equals the number of @Test methods in Jobs, so adding or removing a test there
        // means changing this count.
        assertTrue( result.getFailures().toString(), result.getRunCount() == 5 && result.wasSuccessful() );
    }
    
    public static final class Jobs
    {
        /**
         * Shared by all Jobs tests and filled by the listener that readExtensions registers. Tests
         * that index into it depend on earlier entries.
         */
        private static final List<IStatus> LOGGED = new ArrayList<IStatus>();
        
        @BeforeClass
        public static void readExtensions()
        {
            // The listener must be registered before the first getOnlineResources call, or errors
            // from bad contributions go unrecorded.
            Platform.addLogListener( ( status, plugin ) ->
            {
                if( OracleDocsPlugin.PLUGIN_ID.equals( status.getPlugin() ) )
                {
                    LOGGED.add( status );
                }
            } );
            // Forces all resources to load once, before any test runs, so their load-time errors
            // land in LOGGED.
            getOnlineResources( null );
        }
        
        @Test
        public void extensionPointAndLookUps()
        {
            assertEquals( "Eclipse Tools Forum", getOnlineResource( "EclipseToolsForum" ).getName() );
            assertTrue( getOnlineResources( Type.FORUM ).contains( getOnlineResource( "OtherForums" ) ) );
            assertTrue( getOnlineResources( Type.WEBSITE ).contains( getOnlineResource( "TestOpen" ) ) );
            // A null type returns every resource. Forum and website counts adding up to the total
            // means every resource is one of the two types.
            assertEquals( getOnlineResources( Type.FORUM ).size() + getOnlineResources( Type.WEBSITE ).size(),
                          getOnlineResources( null ).size() );
            // A contribution with no url, one with a malformed url, and an undeclared id all look
            // up as null.
            assertNull( getOnlineResource( "TestNoUrl" ) );
            assertNull( getOnlineResource( "TestBadUrl" ) );
            assertNull( getOnlineResource( "TestUnknown" ) );
            // "no protocol: ..." is the java.net.URL message for a URL without a scheme. The
            // assertion expects that error to be the first logged entry.
            assertStatus( IStatus.ERROR, "no protocol: no-scheme", LOGGED.get( 0 ) );
        }
        
        @Test
        public void websitesMenu()
        {
            final Menu menu = fill( new OracleWebsitesContributionItem() );
            
            // Menu order must equal the website names in natural String order, the same order
            // ByNameComparator gives.
            assertEquals( sortedNames( Type.WEBSITE ), texts( menu ) );
            
            for( final MenuItem item : menu.getItems() )
            {
                final Image image = item.getImage();
                // Disposing the menu item must also dispose its image, so the image cannot outlive
                // the item.
                item.dispose();
                assertTrue( image.isDisposed() );
            }
        }
        
        @Test
        public void forumsMenu()
        {
            // Expected layout for forums A and B: [Eclipse Tools Forum, -, A, B, -, Other Forums],
            // with the two fixed forums pinned around the sorted rest.
            final List<String> expected = sortedNames( Type.FORUM );
            expected.remove( "Eclipse Tools Forum" );
            expected.remove( "Other Forums" );
            expected.add( 0, "Eclipse Tools Forum" );
            expected.add( 1, "-" );
            expected.add( "-" );
            expected.add( "Other Forums" );
            
            assertEquals( expected, texts( fill( new OracleForumsContributionItem() ) ) );
        }
        
        @Test
        public void choosingAnItemOpensItsUrl() throws Exception
        {
            final File opened = new File( "target/opened-url" );
            // A file left by an earlier run is removed so the wait loop below can't pass on stale
            // content.
            opened.delete();
            
            for( final MenuItem item : fill( new OracleWebsitesContributionItem() ).getItems() )
            {
                if( item.getText().equals( "Test Website" ) )
                {
                    // Firing Selection directly acts like a click without running an event loop.
                    item.notifyListeners( SWT.Selection, new Event() );
                }
            }
            
            // Polls up to 100 times at 100 ms, about ten seconds, and stops once the file has
            // content, because the URL is written outside this thread.
            for( int i = 0; i < 100 && opened.length() == 0; i++ )
            {
                Thread.sleep( 100 );
            }
            
            assertEquals( "https://example.com/test", Files.readString( opened.toPath() ).trim() );
        }
        
        @Test
        public void pluginLogAndImages()
        {
            final int start = LOGGED.size();
            OracleDocsPlugin.log( new Exception() );
            OracleDocsPlugin.logWarning( "warning" );
            OracleDocsPlugin.logError( "error" );
            
            // An exception without a message is logged with the text "null".
            assertStatus( IStatus.ERROR, "null", LOGGED.get( start ) );
            assertStatus( IStatus.WARNING, "warning", LOGGED.get( start + 1 ) );
            assertStatus( IStatus.ERROR, "error", LOGGED.get( start + 2 ) );
            assertStatus( IStatus.ERROR, "message", OracleDocsPlugin.createErrorStatus( "message" ) );
            assertNotNull( OracleDocsPlugin.IMG_DESC_ORACLE );
        }
        
        private static void assertStatus( final int severity, final String message, final IStatus status )
        {
            assertEquals( severity, status.getSeverity() );
            assertEquals( OracleDocsPlugin.PLUGIN_ID, status.getPlugin() );
            assertEquals( message, status.getMessage() );
        }
        
        private static Menu fill( final ContributionItem item )
        {
            final Menu menu = new Menu( new Shell( Display.getDefault() ) );
            item.fill( menu, 0 );
            return menu;
        }
        
        private static List<String> texts( final Menu menu )
        {
            final List<String> texts = new ArrayList<String>();
            
            for( final MenuItem item : menu.getItems() )
            {
                // Separators are recorded as "-" so expected lists can mark where they fall.
                texts.add( ( item.getStyle() & SWT.SEPARATOR ) != 0 ? "-" : item.getText() );
            }
            
            return texts;
        }
        
        private static List<String> sortedNames( final Type type )
        {
            final List<String> names = new ArrayList<String>();
            
            for( final OracleOnlineResource resource : getOnlineResources( type ) )
            {
                names.add( resource.getName() );
            }
            
            Collections.sort( names );
            return names;
        }
    }
}
