// Stand-in for the holder targeted by the (unconstructed) kind 20 okhttp role of MultiRoleWrapper.kt.
package unnamed;

public class ContentHost {
    public HttpResult page;
}
