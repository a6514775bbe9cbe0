/*
 * Holds a single int resource identifier as a constant assigned in a static initializer.
 */
package b.a.b.a.a;

public final class i
{
    public static final int common_google_play_services_unknown_issue;
    
    static {
        common_google_play_services_unknown_issue = 2131492904;
    }
    
    public i() {
        super();
    }
}
