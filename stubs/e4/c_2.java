// Stand-in for the download manager library: a download as the manager hands it out.
package e4;

import java.util.Map;

import model.DownloadStatus;

public interface c_2 {
    int d(); // id

    String D(); // namespace

    String j(); // url

    String B(); // file path

    int s(); // group

    int l(); // priority

    Map<String, String> c(); // request headers

    long t(); // bytes downloaded

    long i(); // total bytes, -1 when unknown

    DownloadStatus G();

    p_2 w(); // network type

    f_2 H(); // error, null when none

    Long v(); // created, in milliseconds

    String a(); // tag

    int h(); // enqueue action

    long o(); // identifier

    boolean f(); // start when enqueued

    n4.f_2 q(); // extras

    int y(); // auto-retry limit

    int k(); // auto-retry attempts
}
