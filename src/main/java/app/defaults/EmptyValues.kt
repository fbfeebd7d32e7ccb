package app.defaults

public class EmptyValues private constructor() {
    public companion object {
        /** Общий экземпляр. */
        public val defaults: EmptyValues = Holder.instance
    }

    /** Держатель экземпляра, создаётся при первом обращении. */
    private object Holder {
        /**
         * Created once, when Holder is first initialised on the first read of defaults.
         */
        val instance: EmptyValues = EmptyValues()
    }
}
