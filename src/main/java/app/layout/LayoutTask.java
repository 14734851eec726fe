package app.layout;

class LayoutTask implements Runnable {
    /** The corresponding controller. */
    private final LayoutController controller;

    /**
     * Constructor of the task.
     * @param controller the corresponding controller.
     */
    LayoutTask(final LayoutController controller) {
        this.controller = controller;
    }

    /**
     * Refreshes, then updates, the view of the controller given at construction.
     */
    public void run() {
        LayoutController.viewOf(this.controller).refresh();
        LayoutController.viewOf(this.controller).updateView();
    }
}
