/*
 * Acts as the success callback (code 0) or failure callback (any other code) of a template element
 * load. On success it checks that the controller is active, keeps only elements of a valid type
 * and sorts them with MultiKeyComparator(8). It then gives the list to the host and restores it.
 * That is done as an animation when there is more than one type 0 element, and element by element
 * from index 0 otherwise. Empty input, input with no valid element and a failure each end in
 * failWithTip.
 */
package cn.com.garrivia.ui.diy;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.TemplateElementBean;
import cn.com.garrivia.stickerview.StickerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import app.task.MultiKeyComparator;

/** Receives the template elements, or the failure, of a template load. */
public final class DiyTemplateElementsCallback implements Consumer {
    public final int code;
    public final DiyTemplateController controller;

    public DiyTemplateElementsCallback(DiyTemplateController controller, int code) {
        this.code = code;
        this.controller = controller;
    }

    @Override
    public final void accept(Object argument) {
        if (code == 0) {
            List elements = (List) argument;
            // An inactive controller ignores the list and shows no tip.
            if (!controller.isActive()) return;
            if (elements.isEmpty()) {
                controller.failWithTip(AppResources.string.no_elements);
                return;
            }

            // Keep only elements of a known type.
            ArrayList<TemplateElementBean> sorted = new ArrayList<>(elements.size());
            for (TemplateElementBean element : (List<TemplateElementBean>) elements) {
                if (element != null && StickerType.isValid(element.getType())) {
                    sorted.add(element);
                }
            }
            if (sorted.isEmpty()) {
                controller.failWithTip(AppResources.string.no_elements);
                return;
            }
            // The 8 is passed through to the comparator unchanged.
            Collections.sort(sorted, new MultiKeyComparator(8));

            // The host receives the filtered, sorted list before restoring starts, and the load
            // error flag is cleared.
            controller.host.onTemplateElementsAvailable(sorted);
            controller.hasLoadError = false;
            // Several type 0 elements are restored one after another first.
            ArrayList<TemplateElementBean> overlays = new ArrayList<>();
            for (TemplateElementBean element : sorted) {
                if (element.getType() == 0) overlays.add(element);
            }
            // Example: two type 0 elements start restoreAnimation at 0 with fresh frame and delay
            // lists for DiyFrameCollector to fill; zero or one type 0 element goes to
            // restoreElements(0, sorted).
            if (overlays.size() > 1) {
                controller.restoreAnimation(
                        0, sorted, overlays,
                        new ArrayList<>(), new ArrayList<>());
                return;
            }

            controller.restoreElements(0, sorted);
        } else {
            // The failure argument is not used; the tip is always the load-expression-failed
            // string.
            controller.failWithTip(AppResources.string.load_expression_failed);
        }
    }
}
