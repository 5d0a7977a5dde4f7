/*
 * Fills a menu with one push item per online resource of a given type, and each item opens its
 * resource when chosen. fill asks getOnlineResources for a list of groups, emits them in order and
 * puts a separator between consecutive groups. Subclasses change the grouping by overriding that
 * method; the default gives one group sorted by name. createMenuItemForResource builds each item
 * and ties its image's lifetime to it.
 */
package oracle.eclipse.tools.common.doc.online.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.eclipse.tools.common.doc.online.OracleOnlineResource;
import oracle.eclipse.tools.common.doc.online.OracleOnlineResource.Type;
import oracle.eclipse.tools.common.doc.online.OracleOnlineResources;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class OracleOnlineResourcesContributionItem

    extends ContributionItem
    
{
    /**
     * Selects which resources the default grouping loads from the registry.
     */
    private final Type type;
    
    public OracleOnlineResourcesContributionItem( final Type type )
    {
        this.type = type;
    }
    
    @Override
    public void fill( final Menu menu,
                      final int index )
    {
        // Tracks the first group so separators go only between groups: three groups give two
        // separators, and an empty group still brings its own separator.
        boolean first = true;
        
        for( final List<OracleOnlineResource> group : getOnlineResources() )
        {
            if( first )
            {
                first = false;
            }
            else
            {
                new MenuItem( menu, SWT.SEPARATOR );
            }
            
            for( final OracleOnlineResource resource : group )
            {
                createMenuItemForResource( menu, resource );
            }
        }
    }
    
    protected List<List<OracleOnlineResource>> getOnlineResources()
    {
        // Works on a fresh list, so sorting never reorders the collection the registry returned.
        final List<OracleOnlineResource> resources
            = new ArrayList<OracleOnlineResource>();
        
        resources.addAll( OracleOnlineResources.getOnlineResources( type ) );
        
        Collections.sort( resources, new OracleOnlineResource.ByNameComparator() );
        
        return Collections.singletonList( resources );
    }
    
    protected final void createMenuItemForResource( final Menu menu, 
                                                    final OracleOnlineResource resource )
    {
        final MenuItem item = new MenuItem( menu, SWT.PUSH );
        item.setText( resource.getName() );
        item.addSelectionListener( new SelectionAdapter()
            {
                public void widgetSelected( final SelectionEvent event )
                {
                    resource.open();
                }
            } );
        
        final ImageDescriptor imageDescriptor = resource.getImageDescriptor();
        
        if( imageDescriptor != null )
        {
            // Each fill creates a new Image, an operating-system resource that must be disposed
            // explicitly.
            final Image image = imageDescriptor.createImage();
            item.setImage( image );
            
            // The image is disposed together with the item, which the menu replaces on each fill.
            item.addDisposeListener( new DisposeListener()
                {
                    public void widgetDisposed( final DisposeEvent event )
                    {
                        image.dispose();
                    }
                } );
        }
    }
    
}
