package unnamed;

/** Stand-in for kotlinx.coroutines' SelectOnJoinCompletionHandler. */
public class OnJoinHandler {
}
