package ads.viewability;

// Where a view stands against the ad views in one walk of the view tree.
public enum ViewLevel {
    // an ad view, or a view that holds one: its children are walked
    PARENT_VIEW,
    // drawn before any ad view, so under the ads: it cannot hide one and is left out
    UNDERLYING_VIEW,
    // drawn after an ad view, so over it: it may hide the ad and is recorded whole
    OBSTRUCTION_VIEW
}
