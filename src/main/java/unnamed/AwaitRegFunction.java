package unnamed;

/**
 * A singleton reference to onAwaitInternalRegFunc, taking three arguments.
 */
public final class AwaitRegFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function3 {
    public static final AwaitRegFunction INSTANCE = new AwaitRegFunction(3, JobImpl.class, "onAwaitInternalRegFunc",
            "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    @Override
    public final Object invoke(Object owner, Object select, Object param) {
        JobImpl job = (JobImpl) owner;
        kotlinx.coroutines.selects.SelectInstance instance = (kotlinx.coroutines.selects.SelectInstance) select;
        Object state;
        // Retries until tryStart accepts the current state with a non-negative result. A state that is
        // not an IncompleteState is already the result, and the clause is selected at once.
        do {
            state = job.currentState();
            if (!(state instanceof IncompleteState)) {
                instance.selectInRegistrationPhase(state);
                return kotlin.Unit.INSTANCE;
            }
        } while (job.tryStart(state) < 0);
        ContextOps.attachHandler(job, true, new AwaitCompletionHandler(job));
        return kotlin.Unit.INSTANCE;
    }

    public AwaitRegFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
