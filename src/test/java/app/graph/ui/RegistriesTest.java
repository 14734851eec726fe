/*
 * Checks the registries that store named maps of class-keyed objects for node realizers and edge
 * routers, then a routing band's bounds and painting, then how a service locator merges an
 * override map over a default map. Both registries are reached through static getters and are
 * shared, so each test registers a name, uses it and removes it again. The name sets are taken
 * before registering: they still see later changes, but they refuse edits of their own. guideBand
 * switches the static RouteFlags.mirrored flag and puts it back in a finally block, since every
 * test sees it.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import graphlib.base.Edge;
import graphlib.base.Node;
import graphlib.geom.Rect;

class RegistriesTest
{
    @Test
    void realizerConfigs() {
        final RealizerConfigRegistry registry = NodeRealizer.getRegistry();
        // Taken before "big" exists; the later contains checks rely on this set following the
        // registry instead of being a snapshot.
        final Set names = registry.getConfigNames();
        final NodeFill fill = new NodeFill() {};
        final Map map = registry.createMap();
        map.put(NodeFill.class, fill);
        // The hook sizes the realizer's node to 80 by 40, which is why the bounds read Rect(0, 0,
        // 80, 40) after applyConfig.
        map.put(NodeUpdateHook.class, (NodeUpdateHook)r -> r.graph.setSize(r.node, 80, 40));
        registry.register("big", map);
        assertTrue(names.contains("big"));
        assertThrows(UnsupportedOperationException.class, () -> names.remove("big"));
        assertSame(fill, registry.getByType("big", NodeFill.class));
        // A type absent from a registered map gives null, and so does a name never registered;
        // applyConfig and getConfig instead throw IllegalArgumentException for an unknown name.
        assertNull(registry.getByType("big", NodeBorder.class));
        assertNull(registry.getByType("none", NodeFill.class));
        final DiagramGraph g = new DiagramGraph();
        final NodeRealizer realizer = g.realizerOf(g.createNode());
        registry.applyConfig(realizer, "big");
        assertEquals(new Rect(0, 0, 80, 40).toString(), realizer.getBounds().toString());
        assertThrows(IllegalArgumentException.class, () -> registry.applyConfig(realizer, "none"));
        registry.removeConfig("big");
        assertFalse(names.contains("big"));
        assertThrows(IllegalArgumentException.class, () -> registry.getConfig("big"));
    }
    
    @Test
    void routerConfigs() {
        final RouterRegistry registry = Router.getRegistry();
        final Set names = registry.getNames();
        final Map map = registry.buildDefaults();
        // register checks the map before storing it: an empty map is refused, and so is the
        // default map with its b.i.ee entry taken out; a refused name never enters the set.
        assertThrows(IllegalArgumentException.class, () -> registry.register("x", new HashMap()));
        final Map noBends = new HashMap(map);
        noBends.remove(b.i.ee.class);
        assertThrows(IllegalArgumentException.class, () -> registry.register("x", noBends));
        assertFalse(names.contains("x"));
        final Router[] told = new Router[1];
        // The b.i.km entry stores whatever router it is called with, so the assertSame after
        // attach shows that attach passes the router itself to that entry.
        map.put(b.i.km.class, (b.i.km)r -> told[0] = r);
        registry.register("x", map);
        assertTrue(names.contains("x"));
        assertThrows(UnsupportedOperationException.class, () -> names.clear());
        // Entries kept from buildDefaults stay in the registered map, while a class not in it
        // looks up as null.
        assertTrue(registry.lookup("x", b.i.ee.class) instanceof BendHandlerImpl);
        assertNull(registry.lookup("x", b.i.c7.class));
        final DiagramGraph g = new DiagramGraph();
        final Edge e = g.createEdge(g.createNode(), g.createNode());
        g.addBend(e, 5, 5);
        final Router router = new Router(g, e);
        registry.attach(router, "x");
        assertSame(router, told[0]);
        // The bend added at (5, 5) is gone once the config is attached.
        assertTrue(g.getBends(e).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> registry.attach(router, "y"));
        registry.unregister("x");
        assertFalse(names.contains("x"));
        // After unregister, lookup on the removed name gives null instead of throwing.
        assertNull(registry.lookup("x", b.i.ee.class));
    }
    
    @Test
    void guideBand() {
        // the worked example: area x=10, width 30; band from 40 to 60, center.x 50
        final RoutingBand band = new RoutingBand((byte)0, (byte)0, null, 40, 60, null, 70, 5, 100);
        final Rectangle2D area = new Rectangle2D.Double(10, 20, 30, 10);
        // Worked numbers: in x the box runs from 2, which is 8 before the area's left edge 10, to
        // the center 50, and in y from 5 to 100; each side then widens by 20, giving x -18, y -15,
        // width 88 and height 135.
        assertEquals(new Rectangle(2 - 20, 5 - 20, 48 + 40, 95 + 40), band.computeBounds(area));
        final BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g2d = image.createGraphics();
        g2d.setColor(Color.WHITE);
        band.createAdjuster(area).paint(g2d);
        // lines along x at limitP, limitQ and the area's edges, from 2 to 50
        for (int y : new int[] {5, 20, 30, 100}) {
            // x 25 lies inside the painted span 2 to 50 and x 60 lies outside it; y 20 and 30 are
            // the area's top and bottom edges.
            assertEquals(Color.WHITE.getRGB(), image.getRGB(25, y));
            assertNotEquals(Color.WHITE.getRGB(), image.getRGB(60, y));
        }
        // Row 60 is none of the painted lines, so (25, 60) is not white.
        assertNotEquals(Color.WHITE.getRGB(), image.getRGB(25, 60));
        // mirrored, the horizontal band runs from the area's far edge 40 to 8 beyond 60, and
        // paints only there
        RouteFlags.mirrored = true;
        // The finally block turns the flag off even when an assertion inside fails, so no other
        // test runs mirrored.
        try {
            // Mirrored worked numbers: x runs from 40 to 68, width 28; widening by 20 on each side
            // gives x 20 and width 68, while y is unchanged.
            assertEquals(new Rectangle(40 - 20, 5 - 20, 28 + 40, 95 + 40), band.computeBounds(area));
            // Clearing first removes the unmirrored lines, so only this paint can leave white
            // pixels.
            g2d.clearRect(0, 0, 120, 120);
            band.createAdjuster(area).paint(g2d);
        }
        finally {
            RouteFlags.mirrored = false;
        }
        for (int y : new int[] {5, 20, 30, 100}) {
            // x 55 lies inside 40 to 68, so each line row is white there.
            assertEquals(Color.WHITE.getRGB(), image.getRGB(55, y));
        }
        // (10, 50) lies left of the mirrored span and off every line, so it stays unpainted.
        assertNotEquals(Color.WHITE.getRGB(), image.getRGB(10, 50));
    }
    
    @Test
    void serviceLocatorMergesMaps() {
        final b.i.dU dflt = new b.i.dU() {};
        final b.i.dU over = new b.i.dU() {};
        final b.i.fC config = new b.i.fC() {};
        final Map defaults = new HashMap();
        defaults.put(b.i.dU.class, dflt);
        defaults.put(b.i.fC.class, config);
        defaults.put(b.i.kr.class, new b.i.kr() {});
        final Map overrides = new HashMap();
        overrides.put(b.i.dU.class, over);
        final ServiceLocator locator = new ServiceLocator(overrides, defaults, "n");
        // For b.i.dU both maps hold an entry and the override wins; for b.i.fC only the default
        // exists and is used; the b.i.kr entry in the defaults leaves pathBuilder null.
        assertSame(over, locator.dataSource);
        assertSame(config, locator.configHolder);
        assertNull(locator.pathBuilder);
    }
}
