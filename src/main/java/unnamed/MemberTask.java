package unnamed;

import invoice.cof.tw.member;

/** Names the member screen that a backup or restore request belongs to. */
public final class MemberTask {
    public final member activity;

    public MemberTask(member activity) {
        this.activity = activity;
    }
}
