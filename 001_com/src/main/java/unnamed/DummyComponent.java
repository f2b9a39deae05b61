package unnamed;

import java.awt.Component;

/**
 * An empty component that serves as the observer when images are loaded and measured outside any
 * window.
 */
public class DummyComponent extends Component {
}
