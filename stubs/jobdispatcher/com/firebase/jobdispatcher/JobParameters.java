// Stand-in for the Firebase JobDispatcher library's JobParameters, which no registry serves: the
// job description the host hands to JobService. The app reads none of its members.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
