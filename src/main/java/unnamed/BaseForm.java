package unnamed;

/**
 * Action or form item that can head a Menu and be activated.
 */
public abstract class BaseForm extends Component implements ReadyCheck {

    /**
     * Actions are always ready to be activated.
     */
    public boolean isReady() {
        return true;
    }
}
