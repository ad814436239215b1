package unnamed

/**
 * A class holding states.
 *
 * @param initialState Initial states for the states in the holder.
 */
public class StateHolder(initialState: Map<String, Any?>) {
  /**
   * A store of states.
   */
  public val store: StateStore = StateStore(initialState)

  /**
   * Creates a new instance of [StateHolder] with an empty store.
   */
  public constructor(): this(mapOf())
}
