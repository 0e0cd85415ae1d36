// Stand-in for the Play review error (not served here): the review service is missing (code -1).
package errors;

import app.talberix.ReviewErrorMessages;

public final class ReviewFailure extends TaskFailureException {
    public ReviewFailure() {
        super((String) ReviewErrorMessages.messages.get(-1));
    }
}
