package unnamed;

// Task that removes an item from its holder
public final class ItemRemovalTask extends BaseTask {
    /**
     * Both references are fixed at construction, and run uses them once.
     */
    public final ItemHolder owner;
    public final Disposable3 item;

    public ItemRemovalTask(ItemHolder owner, Disposable3 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void run() {
        owner.items.remove(item);
    }
}
