/*
 * Function reference that registers a select clause waiting for a job to finish. invoke rereads
 * the job's state in a loop: a state that is not an IncompleteState selects the clause at once
 * with Unit; otherwise it retries until tryStart returns zero or more, then attaches an
 * OnJoinHandler to the job. The single INSTANCE carries arity three and the reflective name and
 * signature of the referenced registration method.
 */
package unnamed;

public final class SelectForOnJoinReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function3 {
    public static final SelectForOnJoinReference INSTANCE = new SelectForOnJoinReference(3, JobImpl.class, "registerSelectForOnJoin", "registerSelectForOnJoin(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    @Override
    public final Object invoke(Object owner, Object select, Object param) {
        JobImpl job = (JobImpl) owner;
        kotlinx.coroutines.selects.SelectInstance instance = (kotlinx.coroutines.selects.SelectInstance) select;
        Object state;
        do {
            state = job.currentState();
            if (!(state instanceof IncompleteState)) {
                // Already complete: the join clause is selected at once.
                instance.selectInRegistrationPhase(kotlin.Unit.INSTANCE);
                return kotlin.Unit.INSTANCE;
            }
        } while (job.tryStart(state) < 0);
        ContextOps.attachHandler(job, true, new OnJoinHandler());
        return kotlin.Unit.INSTANCE;
    }

    public SelectForOnJoinReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
