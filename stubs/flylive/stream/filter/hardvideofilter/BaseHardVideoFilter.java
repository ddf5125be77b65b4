// Stand-in for flylive.stream's BaseHardVideoFilter: a filter the push client runs on each camera frame (no GL here).
package flylive.stream.filter.hardvideofilter;

public class BaseHardVideoFilter {
}
