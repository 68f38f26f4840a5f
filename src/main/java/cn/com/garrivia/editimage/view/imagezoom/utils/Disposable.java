package cn.com.garrivia.editimage.view.imagezoom.utils;

/**
 * 可以被dispose的类, 实现这个类用作实现资源回收. 在不使用该对象时调用 {@link #dispose()} 可以对占用的资源进行回收.
 */
public interface Disposable {

    /**
     * 回收占用的资源.
     */
    void dispose();
}
