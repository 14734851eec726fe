/*
 * Single callback that receives the router it is attached to.
 */
package b.i;

import app.graph.ui.Router;

/**
 * Told when a route configuration holding it is attached to a router.
 */
public interface km
{
    void onAttach(Router router);
}
