INSERT INTO DDCLElement (Id, Name, DdsTypeId, isLocal, StartLine, EndLine, StartColumn, EndColumn, FileName) VALUES
 (1, 'TPS1', 24, false, 10, 19, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (2, 'PAYAPP', 25, false, 20, 29, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (3, 'DLGMAIN', 26, false, 30, 39, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (4, 'DLGSUB', 26, false, 40, 49, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (5, 'DLGLEAF', 26, false, 50, 59, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (6, 'EXCH1', 16, false, 60, 69, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (7, 'COMP1', 11, false, 70, 79, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (8, 'COMP2', 11, false, 80, 89, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (9, 'MOD1', 4, false, 90, 99, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (10, 'SCR1', 14, false, 100, 109, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (11, 'RPTPRG', 27, false, 110, 119, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (12, 'BATPRG', 28, false, 120, 129, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (13, 'PAYLIST', 12, false, 130, 139, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (14, 'EMPREC', 3, false, 140, 149, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (15, 'EMPSET', 10, false, 150, 159, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (16, 'DEPTREC', 3, false, 160, 169, 1, 72, E'C:\\src\\PAYAPP.ddcl'),
 (17, 'LOCALDLG', 26, true, 170, 179, 1, 72, E'C:\\src\\PAYAPP.ddcl');
INSERT INTO cacheEZViewer_IDMSX_View (ElementName) VALUES ('EMPREC'), ('EMPSET');
INSERT INTO DDCLRelation (ParentId, ChildId, CallType, StartLine, EndLine, FileName) VALUES
 (1, 2, NULL, 12, 12, E'C:\\src\\PAYAPP.ddcl'),
 (2, 3, NULL, 22, 22, E'C:\\src\\PAYAPP.ddcl'),
 (3, 4, NULL, 32, 32, E'C:\\src\\PAYAPP.ddcl'),
 (4, 5, NULL, 42, 42, E'C:\\src\\PAYAPP.ddcl'),
 (3, 6, NULL, 33, 33, E'C:\\src\\PAYAPP.ddcl'),
 (3, 7, NULL, 34, 34, E'C:\\src\\PAYAPP.ddcl'),
 (3, 10, NULL, 35, 35, E'C:\\src\\PAYAPP.ddcl'),
 (6, 10, NULL, 62, 62, E'C:\\src\\PAYAPP.ddcl'),
 (6, 14, 'CHANGES', 63, 63, E'C:\\src\\PAYAPP.ddcl'),
 (6, 15, 'CHANGES', 64, 64, E'C:\\src\\PAYAPP.ddcl'),
 (7, 8, NULL, 72, 72, E'C:\\src\\PAYAPP.ddcl'),
 (7, 9, NULL, 73, 73, E'C:\\src\\PAYAPP.ddcl'),
 (7, 10, NULL, 74, 74, E'C:\\src\\PAYAPP.ddcl'),
 (7, 14, 'SELECTION', 75, 75, E'C:\\src\\PAYAPP.ddcl'),
 (7, 15, 'SINGULAR-VIEW', 76, 76, E'C:\\src\\PAYAPP.ddcl'),
 (8, 16, 'VIEW', 82, 82, E'C:\\src\\PAYAPP.ddcl'),
 (11, 13, 'LISTING', 112, 112, E'C:\\src\\PAYAPP.ddcl'),
 (12, 13, 'INPUT', 122, 122, E'C:\\src\\PAYAPP.ddcl'),
 (12, 9, NULL, 123, 123, E'C:\\src\\PAYAPP.ddcl'),
 (12, 14, 'OUTPUT', 124, 124, E'C:\\src\\PAYAPP.ddcl'),
 (11, 14, 'SINGULAR-VIEW', 113, 113, E'C:\\src\\PAYAPP.ddcl');
INSERT INTO Program (Id, Name, ProgramTypeId, IsStandard, AncestorId, StartLine, EndLine, FileName) VALUES
 (101, 'PAYCALC', 19, false, NULL, 1, 40, E'C:\\src\\PAYCALC.scl'),
 (102, 'TAXCALC', 1, false, NULL, 1, 120, E'C:\\src\\TAXCALC.cbl'),
 (103, 'RATES', 1, false, NULL, 1, 90, E'C:\\src\\RATES.cbl'),
 (104, 'ROUNDING', 1, false, NULL, 1, 60, E'C:\\src\\ROUNDING.cbl'),
 (105, 'DLGMAINP', 1, false, NULL, 1, 200, E'C:\\src\\DLGMAINP.cbl'),
 (106, 'STDPROC', 19, true, NULL, 1, 25, E'C:\\src\\STDPROC.scl'),
 (107, 'SCLMAIN', 13, false, 101, 1, 80, E'C:\\src\\SCLMAIN.scl'),
 (108, 'BATCHP', NULL, false, NULL, 1, 150, E'C:\\src\\BATCHP.cbl');
INSERT INTO DDCLProgram (ElementId, ProgramId, StartLine, EndLine, FileName) VALUES
 (9, 101, 91, 91, E'C:\\src\\PAYAPP.ddcl'),
 (9, 106, 92, 92, E'C:\\src\\PAYAPP.ddcl'),
 (3, 105, 36, 36, E'C:\\src\\PAYAPP.ddcl'),
 (7, 107, 77, 77, E'C:\\src\\PAYAPP.ddcl'),
 (12, 108, 125, 125, E'C:\\src\\PAYAPP.ddcl');
INSERT INTO ProgramCall (CallerId, CalleeId, StmtType) VALUES
 (101, 102, 'CALL'), (102, 103, 'CALL'), (103, 104, 'CALL'), (105, 101, 'CALL'), (107, 102, 'LINK');
INSERT INTO ProgramResource (ProgramId, ResourceName, ResourceTypeId, StmtType) VALUES
 (102, 'EMPREC', 75, 'OBTAIN'), (103, 'EMPSET', 76, 'FIND'), (104, 'RATEREC', 75, 'GET');
