package unnamed;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.common.util.concurrent.Service;

import java.util.concurrent.Executor;

public final class ServiceExecutor implements Executor {
   public final int kind;
   public final Service service;

   public ServiceExecutor(Service service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final void execute(Runnable runnable) {
      // Kind 0 names the thread as an execution-thread service does, and any other kind as an idle
      // service does, adding the service's state.
      switch (this.kind) {
         case 0:
            new Thread(runnable, this.service.getClass().getSimpleName()).start();
            break;
         default:
            new Thread(runnable, this.service.getClass().getSimpleName() + " " + this.service.state()).start();
      }

   }
}
