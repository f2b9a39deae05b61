/*
 * Defines the integer result codes returned by the installer's native API calls, split by sign and
 * range: -1 and the values from -1000 to -890 are errors, 0 is success, 1000 is a warning and 3000
 * to 3007 are informational outcomes. Most error codes are written as offsets from one base value.
 * RemoveInstances and StopInstances compare a call's return value against a few of these names to
 * pick a message, and they store the raw value in the IAD_API_RETVAL installer variable.
 */
package com.ibm.informix.install;

/**
 * Fields declared in an interface are implicitly public, static and final even without those
 * keywords, so every entry is a constant. Each initializer is a constant expression, so the
 * derived codes are compile-time constants too and can be used as switch case labels. Callers read
 * them as NativeAPIError.NAME without implementing the interface.
 */
public interface NativeAPIError{

    /*
     * Error conditions
     *  ================
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_E_MEMORY_ALLOCATION_FAILURE 	 | -1000 | Failure allocating memory                  |
 +---------------------------+---------+-----------------------------------------------------+
     */
      static int  IAD_E_FAIL = -1;



     /**
      * Base of the error block: the 110 codes after it are written as this value plus an offset
      * from 1 to 110, so changing it moves every one of them together. RemoveInstances and
      * StopInstances turn this value into their memory-allocation message.
      */
     static int IAD_E_MEMORY_ALLOCATION_FAILURE = -1000;
     /**
      * Each name carries its own explicit offset, so adding or deleting a line changes no other
      * value. The offsets rise by one per line with no gaps or repeats, which gives every integer
      * from -999 to -890 exactly one name. A new name must take an unused offset or a reserved
      * one, because reusing an offset gives two names the same code.
      */
     static int IAD_E_UNKNOWEN_USER_PROPERTY = IAD_E_MEMORY_ALLOCATION_FAILURE+1; //-999
     static int IAD_E_UNSUITABLE_USER_PROPERTY = IAD_E_MEMORY_ALLOCATION_FAILURE+2; //-998
     static int IAD_E_ROOTACCOUNT = IAD_E_MEMORY_ALLOCATION_FAILURE+3; //-997
     static int IAD_E_OPENING_POLICY = IAD_E_MEMORY_ALLOCATION_FAILURE+4; //-996
     static int IAD_E_GETTING_CRED = IAD_E_MEMORY_ALLOCATION_FAILURE+5; //-995
     static int IAD_E_INVALID_PRODUCT = IAD_E_MEMORY_ALLOCATION_FAILURE+6; //-994
     static int IAD_E_INVALID_INSTALLATION = IAD_E_MEMORY_ALLOCATION_FAILURE+7; //-993
     static int IAD_E_INVALID_UPGRADE = IAD_E_MEMORY_ALLOCATION_FAILURE+8; //-992
     static int IAD_E_INVALID_VERSION = IAD_E_MEMORY_ALLOCATION_FAILURE+9; //-991
     /**
      * Holds -990 so that the sequence stays contiguous; the disk codes that follow keep their
      * offsets 11 to 15.
      */
     static int IAD_E_RESERVER_990 = IAD_E_MEMORY_ALLOCATION_FAILURE+10; //-990
     static int IAD_E_DISKERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+11; //-989
     static int IAD_E_DISK_REMOTE = IAD_E_MEMORY_ALLOCATION_FAILURE+12; //-988
     static int IAD_E_DISK_ISRAW = IAD_E_MEMORY_ALLOCATION_FAILURE+13; //-987
     static int IAD_E_DISK_NOTVALIDFS = IAD_E_MEMORY_ALLOCATION_FAILURE+14; //-986
     static int IAD_E_DISK_UNSUITABLE = IAD_E_MEMORY_ALLOCATION_FAILURE+15; //-985
     /**
      * RemoveInstances and StopInstances map this value to the text "Invalid instance path
      * specified", which they print only when the DEBUG variable reads TRUE.
      */
     static int IAD_E_INVALID_PATH = IAD_E_MEMORY_ALLOCATION_FAILURE+16; //-984
     static int IAD_E_PATH_EXISTS = IAD_E_MEMORY_ALLOCATION_FAILURE+17; //-983
     static int IAD_E_PATH_NOT_EXISTS = IAD_E_MEMORY_ALLOCATION_FAILURE+18; //-982
     static int IAD_E_PATH_ISDIR = IAD_E_MEMORY_ALLOCATION_FAILURE+19; //-981
     static int IAD_E_PATHERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+20; //-980
     static int IAD_E_PORT_NOT_AVAILABLE = IAD_E_MEMORY_ALLOCATION_FAILURE+21; //-979
     static int IAD_E_SVCNAME_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+22; //-978
     static int IAD_E_FILE_SYS_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+23; //-977
     static int IAD_E_NULLPOINTER = IAD_E_MEMORY_ALLOCATION_FAILURE+24; //-976
     static int IAD_E_INVALID_PARAMETER = IAD_E_MEMORY_ALLOCATION_FAILURE+25; //-975
     static int IAD_E_INVALID_SERVER_TYPE = IAD_E_MEMORY_ALLOCATION_FAILURE+26; //-974
     static int IAD_E_INVALID_USER_COUNT = IAD_E_MEMORY_ALLOCATION_FAILURE+27; //-973
     static int IAD_E_INVALID_RTO_POLICY = IAD_E_MEMORY_ALLOCATION_FAILURE+28; //-972
     static int IAD_E_INVALID_CPU_EXCEEDED = IAD_E_MEMORY_ALLOCATION_FAILURE+29; //-971
     static int IAD_E_INVALID_MEM_EXCEEDED = IAD_E_MEMORY_ALLOCATION_FAILURE+30; //-970
     static int IAD_E_INVALID_CPU_MINIMUM = IAD_E_MEMORY_ALLOCATION_FAILURE+31; //-969
     static int IAD_E_INVALID_MEM_MINIMUM = IAD_E_MEMORY_ALLOCATION_FAILURE+32; //-968
     static int IAD_E_INVALID_DISK_MINIMUM = IAD_E_MEMORY_ALLOCATION_FAILURE+33; //-967
     static int IAD_E_INVALID_PERCENTAGE = IAD_E_MEMORY_ALLOCATION_FAILURE+34; //-966
     static int IAD_E_INVALID_SPACE_TYPE = IAD_E_MEMORY_ALLOCATION_FAILURE+35; //-965
     static int IAD_E_DISK_LOW_SPACE = IAD_E_MEMORY_ALLOCATION_FAILURE+36; //-964
     static int IAD_E_INSUFFICIENT_DISKSPACE = IAD_E_MEMORY_ALLOCATION_FAILURE+37; //-963
     /**
      * This is a different code from IAD_E_MEMORY_ALLOCATION_FAILURE (-1000). The callers in this
      * package turn only that one, not this one, into a memory message.
      */
     static int IAD_E_INSUFFICIENT_MEMORY = IAD_E_MEMORY_ALLOCATION_FAILURE+38; // -962
     static int IAD_E_FILE_OPEN_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+39; // -961
     static int IAD_E_FILE_NONEXISTENT_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+40; // -960
     static int IAD_E_FILE_NOTEMPTY = IAD_E_MEMORY_ALLOCATION_FAILURE+41; // -959
     static int IAD_E_FILE_EMPTY = IAD_E_MEMORY_ALLOCATION_FAILURE+42; // -958
     static int IAD_E_REGISTRY_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+43; // -957
     /**
      * Its value differs from IAD_W_STRUCTURE_NOT_INITIALIZED (1000), which has the same condition
      * name but the opposite sign, so a test against one name never matches the other. The callers
      * in this package check only this negative code and report it as an internal error.
      */
     static int IAD_E_STRUCTURE_NOT_INITIALIZED = IAD_E_MEMORY_ALLOCATION_FAILURE+44; // -956
     static int IAD_E_INVALID_FORMAT = IAD_E_MEMORY_ALLOCATION_FAILURE+45; // -955
     static int IAD_E_SEQUENCE_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+46; // -954
     static int IAD_E_NOREGSUBKEYS = IAD_E_MEMORY_ALLOCATION_FAILURE+47; // -953
     static int IAD_E_NOREGDATA = IAD_E_MEMORY_ALLOCATION_FAILURE+48; // -952
     static int IAD_E_UNSUPPORTED_PLATFORM = IAD_E_MEMORY_ALLOCATION_FAILURE+49; // -951
     static int IAD_E_LOCATE_UNINSTALLER = IAD_E_MEMORY_ALLOCATION_FAILURE+50; // -950
     static int IAD_E_REG_CONNECT_PROBLEM = IAD_E_MEMORY_ALLOCATION_FAILURE+51; // -949
     static int IAD_E_STRING_TOO_SHORT = IAD_E_MEMORY_ALLOCATION_FAILURE+52; // -948
     static int IAD_E_INVALID_PROPERTY = IAD_E_MEMORY_ALLOCATION_FAILURE+53; // -947
     static int IAD_E_OS_ERROR = IAD_E_MEMORY_ALLOCATION_FAILURE+54; // -946
     /**
      * Offset 55 is the last named code before the first reserved run.
      */
     static int IAD_E_NOTFOUND = IAD_E_MEMORY_ALLOCATION_FAILURE+55; //-945
     /**
      * Starts the first reserved run: 14 values at offsets 56 to 69, covering -944 to -931.
      */
     static int IAD_E_RESERVED_944 = IAD_E_MEMORY_ALLOCATION_FAILURE+56; // -944
     static int IAD_E_RESERVED_943 = IAD_E_MEMORY_ALLOCATION_FAILURE+57; //-943
     static int IAD_E_RESERVED_942 = IAD_E_MEMORY_ALLOCATION_FAILURE+58; // -942
     static int IAD_E_RESERVED_941 = IAD_E_MEMORY_ALLOCATION_FAILURE+59; //-941
     static int IAD_E_RESERVED_940 = IAD_E_MEMORY_ALLOCATION_FAILURE+60; // -940
     static int IAD_E_RESERVED_939 = IAD_E_MEMORY_ALLOCATION_FAILURE+61; //-939
     static int IAD_E_RESERVED_938 = IAD_E_MEMORY_ALLOCATION_FAILURE+62; //-938
     static int IAD_E_RESERVED_937 = IAD_E_MEMORY_ALLOCATION_FAILURE+63; // -937
     static int IAD_E_RESERVED_936 = IAD_E_MEMORY_ALLOCATION_FAILURE+64; //-936
     static int IAD_E_RESERVED_935 = IAD_E_MEMORY_ALLOCATION_FAILURE+65; //-935
     static int IAD_E_RESERVED_934 = IAD_E_MEMORY_ALLOCATION_FAILURE+66; //-934
     static int IAD_E_RESERVED_933 = IAD_E_MEMORY_ALLOCATION_FAILURE+67; // -933
     static int IAD_E_RESERVED_932 = IAD_E_MEMORY_ALLOCATION_FAILURE+68; //-932
     static int IAD_E_RESERVED_931 = IAD_E_MEMORY_ALLOCATION_FAILURE+69; //-931
     /**
      * This is the first named code after that run: offset 70 gives -1000 + 70.
      */
     static int IAD_E_RESPONSE_BAD_VALUE 	 = IAD_E_MEMORY_ALLOCATION_FAILURE+70; // -930
     static int IAD_E_DISABLED_ACCOUNT_CREATION	= IAD_E_MEMORY_ALLOCATION_FAILURE+71; //-929
     static int IAD_E_DISABLED_DOMAIN_ACCOUNT_CREATION	= IAD_E_MEMORY_ALLOCATION_FAILURE+72; //-928
     static int IAD_E_GETTING_HOSTNAME	= IAD_E_MEMORY_ALLOCATION_FAILURE+73; // -927
     /**
      * A single reserved value between GETTING_HOSTNAME and the eight user and group codes at
      * offsets 75 to 82.
      */
     static int IAD_E_RESERVED_926	= IAD_E_MEMORY_ALLOCATION_FAILURE+74; //-926
     static int IAD_E_UNDEFINED_ERROR_USER 	 = IAD_E_MEMORY_ALLOCATION_FAILURE+75; //  -925
     static int IAD_E_INCORRECT_PASSWORD 	 = IAD_E_MEMORY_ALLOCATION_FAILURE+76; // -924
     static int IAD_E_USER_NOT_ADDED_TO_GROUP = IAD_E_MEMORY_ALLOCATION_FAILURE+77; //-923
     static int IAD_E_USER_ACCOUNT_RIGHTS	 = IAD_E_MEMORY_ALLOCATION_FAILURE+78; //-922
     static int IAD_E_USERINFO_NOT_FOUND	 = IAD_E_MEMORY_ALLOCATION_FAILURE+79; //-921
     static int IAD_E_GROUPINFO_NOT_FOUND	 = IAD_E_MEMORY_ALLOCATION_FAILURE+80; //-920
     static int IAD_E_USER_NOT_CREATED	 = IAD_E_MEMORY_ALLOCATION_FAILURE+81; //-919
     static int IAD_E_GROUP_NOT_CREATED	 = IAD_E_MEMORY_ALLOCATION_FAILURE+82; // -918
     /**
      * Starts the second reserved run: 18 values at offsets 83 to 100, covering -917 to -900.
      */
     static int IAD_E_RESERVED_917	 = IAD_E_MEMORY_ALLOCATION_FAILURE+83; //-917
     static int IAD_E_RESERVED_916 	= IAD_E_MEMORY_ALLOCATION_FAILURE+84; //-916
     static int IAD_E_RESERVED_915	= IAD_E_MEMORY_ALLOCATION_FAILURE+85; //-915
     static int IAD_E_RESERVED_914	= IAD_E_MEMORY_ALLOCATION_FAILURE+86; // -914
     static int IAD_E_RESERVED_913 	= IAD_E_MEMORY_ALLOCATION_FAILURE+87; //-913
     static int IAD_E_RESERVED_912 	= IAD_E_MEMORY_ALLOCATION_FAILURE+88; // -912
     static int IAD_E_RESERVED_911	= IAD_E_MEMORY_ALLOCATION_FAILURE+89; // -911
     static int IAD_E_RESERVED_910 	= IAD_E_MEMORY_ALLOCATION_FAILURE+90; //-910
     static int IAD_E_RESERVED_909	= IAD_E_MEMORY_ALLOCATION_FAILURE+91; // -909
     static int IAD_E_RESERVED_908 	= IAD_E_MEMORY_ALLOCATION_FAILURE+92; // -908
     static int IAD_E_RESERVED_907	= IAD_E_MEMORY_ALLOCATION_FAILURE+93; // -907
     static int IAD_E_RESERVED_906 	= IAD_E_MEMORY_ALLOCATION_FAILURE+94; // -906
     static int IAD_E_RESERVED_905 	= IAD_E_MEMORY_ALLOCATION_FAILURE+95; //-905
     static int IAD_E_RESERVED_904 	= IAD_E_MEMORY_ALLOCATION_FAILURE+96; // -904
     static int IAD_E_RESERVED_903 	= IAD_E_MEMORY_ALLOCATION_FAILURE+97; //-903
     static int IAD_E_RESERVED_902	= IAD_E_MEMORY_ALLOCATION_FAILURE+98; //-902
     static int IAD_E_RESERVED_901	= IAD_E_MEMORY_ALLOCATION_FAILURE+99; // -901
     static int IAD_E_RESERVED_900 	= IAD_E_MEMORY_ALLOCATION_FAILURE+100; //-900
     /**
      * Offset 101 is the only named code between the last two reserved runs.
      */
     static int IAD_E_SIGNAL_CATCHED	= IAD_E_MEMORY_ALLOCATION_FAILURE+101; // -899
     /**
      * Starts the last reserved run: nine values at offsets 102 to 110.
      */
     static int IAD_E_RESERVED_898 	= IAD_E_MEMORY_ALLOCATION_FAILURE+102; //-898
     static int IAD_E_RESERVED_897 	= IAD_E_MEMORY_ALLOCATION_FAILURE+103; //-897
     static int IAD_E_RESERVED_896	= IAD_E_MEMORY_ALLOCATION_FAILURE+104; //-896
     static int IAD_E_RESERVED_895	= IAD_E_MEMORY_ALLOCATION_FAILURE+105; //-895
     static int IAD_E_RESERVED_894 	= IAD_E_MEMORY_ALLOCATION_FAILURE+106; //-894
     static int IAD_E_RESERVED_893 	= IAD_E_MEMORY_ALLOCATION_FAILURE+107; // -893
     static int IAD_E_RESERVED_892 	= IAD_E_MEMORY_ALLOCATION_FAILURE+108; // -892
     static int IAD_E_RESERVED_891	= IAD_E_MEMORY_ALLOCATION_FAILURE+109; // -891
     /**
      * Closes the error block at -890, its value nearest zero. What follows is 0 for success and
      * the positive warning and informational codes, so the sign alone separates every error code,
      * IAD_E_FAIL (-1) included, from the rest.
      */
     static int IAD_E_RESERVED_890 	= IAD_E_MEMORY_ALLOCATION_FAILURE+110; // -890

    /*
     * The operation was successful
     */
     static int IAD_E_NOERROR = 0;

    /* -------------------------------------*/
    /* WARNINGS (return codes start at 1000)*/
    /* -------------------------------------*/
    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_W_STRUCTURE_NOT_INITIALIZED | 1000 | Response structure not initialized                 |
 |                          |        | by Informix Installation API						   |
 +---------------------------+---------+-----------------------------------------------------+
     */
    static int IAD_W_STRUCTURE_NOT_INITIALIZED = 1000;



    /*Informational*/
    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_NO_INSTALLATION 	 | 3000   | There is no Informix Installation 		 		   |
 |                          |        | installed 											   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_NO_INSTALLATION = 3000;

    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_UPGRADEABLE 	 | 3001   | An upgradeable Informix product is installed 		 		   |
 |                          |        | 											   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_UPGRADEABLE = 3001;

    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_VERS_EQUAL 	 | 3002   | Installed versions are equal	 		   |
 |                          |        | 											   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_VERS_EQUAL = 3002;

    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_VER1_GREATER 	 | 3003   | Version no 1 is greater than Version no 2	 		   |
 |                          |        | 											   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_VER1_GREATER = 3003;

    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_VER2_GREATER 	 | 3004   | Version no 2 is greater than Version no 1	 		   |
 |                          |        | 											   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_VER2_GREATER = 3004;

    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_SPECIAL_BUILD_UPGRADE 	 | 3005   | An upgrade for the  similar special build	                   |
 |                          |        | 											   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_SPECIAL_BUILD_UPGRADE = 3005;
    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_LOCAL_INSTALL 	 | 3006   | Local system domain install (User will be same as OS	 		||                          |        |    user)									   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_LOCAL_INSTALL = 3006;

    /*
 +--------------------------+--------+------------------------------------------------------+
 | Error identifier         | Code   | Error description     	                               |
 +--------------------------+--------+------------------------------------------------------+
 | IAD_I_DOMAIN_INSTALL 	 | 3007   | Local system domain install (User will be same as Domain user)	 		|
 |                          |        |  									   |
 +---------------------------+---------+-----------------------------------------------------+
     */
     static int IAD_I_DOMAIN_INSTALL = 3007;



}
