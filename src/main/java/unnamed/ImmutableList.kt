package unnamed

interface ImmutableList<E> : Collection<E>, RangeList<E> {

    fun addAll(elements: Collection<E>): ImmutableList<E>

    /**
     * The builder is mutable; call build to get an ImmutableList again.
     */
    fun builder(): ImmutableListBuilder<E>

    interface ImmutableListBuilder<E : Any?> : MutableList<E> {
        /**
         * Returns an immutable list constructed from the elements of this builder.
         */
        fun build(): ImmutableList<E>
    }
}
