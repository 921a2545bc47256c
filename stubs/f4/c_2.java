// Stand-in for the download manager library: the record of one download.
package f4;

import java.util.Collections;
import java.util.Map;

import core.DownloadItem;
import e4.f_2;
import e4.p_2;
import model.DownloadStatus;

public class c_2 implements DownloadItem {
    public int b;
    public int f;
    public long i;
    public long j = -1;
    public long n;
    public String o;
    public long q;
    public boolean r = true;
    public int t;
    public int u;
    public long speed;
    private String namespace;
    private String url;
    private String file;
    private int priority;
    private Map<String, String> headers = Collections.emptyMap();
    private DownloadStatus status = DownloadStatus.NONE;
    private p_2 network = p_2.GLOBAL_OFF;
    /**
     * Null means no error here, unlike the library's record, whose error is a NONE value when
     * nothing has failed.
     */
    private f_2 error;
    private int enqueueAction;
    private n4.f_2 extras = new n4.f_2(Collections.emptyMap());

    public void R(String namespace) { this.namespace = namespace; }
    public void W(String url) { this.url = url; }
    public void P(String file) { this.file = file; }
    public void T(int priority) { this.priority = priority; }
    public void Q(Map<String, String> headers) { this.headers = headers; }
    public void U(DownloadStatus status) { this.status = status; }
    public void S(p_2 network) { this.network = network; }
    public void M(f_2 error) { this.error = error; }
    public void L(int enqueueAction) { this.enqueueAction = enqueueAction; }
    public void O(n4.f_2 extras) { this.extras = extras; }

    @Override public int d() { return b; }
    @Override public String D() { return namespace; }
    @Override public String j() { return url; }
    @Override public String B() { return file; }
    @Override public int s() { return f; }
    @Override public int l() { return priority; }
    @Override public Map<String, String> c() { return headers; }
    @Override public long t() { return i; }
    @Override public long i() { return j; }
    @Override public DownloadStatus G() { return status; }
    @Override public p_2 w() { return network; }
    @Override public f_2 H() { return error; }
    @Override public Long v() { return n; }
    @Override public String a() { return o; }
    @Override public int h() { return enqueueAction; }
    @Override public long o() { return q; }
    @Override public boolean f() { return r; }
    @Override public n4.f_2 q() { return extras; }
    @Override public int y() { return t; }
    @Override public int k() { return u; }
    @Override public long getDownloadedBytesPerSecond() { return speed; }
}
