/*
 * An empty class that AbstractRepulsionForce takes as a constructor argument.
 */
package app.layout.force;

class EmptyLayoutHelper
{
}
